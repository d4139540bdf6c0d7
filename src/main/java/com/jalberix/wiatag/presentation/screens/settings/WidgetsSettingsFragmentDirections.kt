/*
 * Supplies the navigation actions available from the widgets settings screen as NavDirections
 * objects. The class cannot be instantiated, so callers use the companion factories. One factory
 * wraps a WidgetModel in a private action, and the global ones forward unchanged to
 * NavMainDirections. The navigation component reads the action id and the argument Bundle from the
 * returned object when it navigates.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import java.io.Serializable

class WidgetsSettingsFragmentDirections private constructor() {
  /**
   * As a data class, two actions holding equal widget models compare equal.
   */
  private data class ActionWidgetsSettingsFragmentToWidgetSettingFragment(
    public val widgetModel: WidgetModel
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_widgets_settings_fragment_to_widget_setting_fragment

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The check runs on the declared class, so Parcelable wins when WidgetModel implements
        // both interfaces. The value is stored under the key "widget_model", and the receiving
        // screen must read it with that same key.
        if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java)) {
          result.putParcelable("widget_model", this.widgetModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
          result.putSerializable("widget_model", this.widgetModel as Serializable)
        } else {
          // This is raised only when the Bundle is built, not when the action object is created.
          throw UnsupportedOperationException(WidgetModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionWidgetsSettingsFragmentToWidgetSettingFragment(widgetModel: WidgetModel):
        NavDirections = ActionWidgetsSettingsFragmentToWidgetSettingFragment(widgetModel)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavMainDirections.actionGlobalLoginFragment()

    public fun actionGlobalChatFragment(): NavDirections =
        NavMainDirections.actionGlobalChatFragment()

    public fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    public fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
