/*
 * Builds the navigation actions reachable from the change-mode screen as NavDirections objects for
 * a NavController. One action, to the custom mode settings screen, is local and carries no
 * arguments; the global actions forward to NavMainDirections, so their ids and arguments match
 * those of every other screen that forwards to the same functions.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

class ChangeModeFragmentDirections private constructor() {
  companion object {
    fun actionChangeModeFragmentToCustomModeSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_change_mode_fragment_to_custom_mode_settings_fragment)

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
