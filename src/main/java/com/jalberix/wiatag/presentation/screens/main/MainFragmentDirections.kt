/*
 * Builds the navigation directions used to leave the main screen, which a NavController then reads
 * for an action id and an argument bundle. Most actions carry no arguments and are wrapped in
 * ActionOnlyNavDirections. The status dialog action is a private NavDirections that packs a
 * WidgetModel into its bundle. The global actions forward to NavMainDirections.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import java.io.Serializable

class MainFragmentDirections private constructor() {
  /**
   * As a data class, two instances holding equal widget models compare equal.
   */
  private data class ActionMainFragmentToStatusDialogFragment(
    val widgetModel: WidgetModel
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_main_fragment_to_status_dialog_fragment

    /**
     * Builds a fresh bundle on each call under the key "widget_model". The branch is chosen from
     * WidgetModel's class rather than from the instance, so the same branch runs on every call.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java)) {
          result.putParcelable("widget_model", this.widgetModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
          result.putSerializable("widget_model", this.widgetModel as Serializable)
        } else {
          // This is reached only when WidgetModel is neither Parcelable nor Serializable. The
          // failure then surfaces when the arguments are read, not when the directions are
          // created.
          throw UnsupportedOperationException(WidgetModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    public fun actionMainFragmentToOnboardingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_onboarding_fragment)

    public fun actionMainFragmentToChatFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_chat_fragment)

    public fun actionMainFragmentToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_settings_fragment)

    /**
     * The private class is returned typed as NavDirections, so callers cannot read widgetModel
     * back from it.
     */
    public fun actionMainFragmentToStatusDialogFragment(widgetModel: WidgetModel): NavDirections =
        ActionMainFragmentToStatusDialogFragment(widgetModel)

    public fun actionMainFragmentToQrFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_qr_fragment)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavMainDirections.actionGlobalLoginFragment()

    public fun actionGlobalChatFragment(): NavDirections =
        NavMainDirections.actionGlobalChatFragment()

    public fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    public fun actionGlobalSendImageFragment(imageURI: Uri? = null):
        NavDirections = NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
