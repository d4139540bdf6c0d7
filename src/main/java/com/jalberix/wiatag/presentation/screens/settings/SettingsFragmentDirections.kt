/*
 * Collects the navigation actions of the settings screen. Three argument-free actions lead to its
 * child screens (widgets, change mode, send logs) through ActionOnlyNavDirections, which wraps an
 * R.id action id. The global actions delegate to NavMainDirections, so they resolve the same way
 * as on the other screens that forward to it.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

/**
 * The private constructor means no instances are made; callers use the companion functions, for
 * example
 * navController.navigate(SettingsFragmentDirections.actionSettingsFragmentToSendLogsFragment()).
 */
class SettingsFragmentDirections private constructor() {
  companion object {
    fun actionSettingsFragmentToWidgetsSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_fragment_to_widgets_settings_fragment)

    fun actionSettingsFragmentToChangeModeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_fragment_to_change_mode_fragment)

    fun actionSettingsFragmentToSendLogsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_fragment_to_send_logs_fragment)

    /**
     * Includes a route to the settings destination itself, using the same global action that the
     * other screens forward to.
     */
    fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

    fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

    fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
