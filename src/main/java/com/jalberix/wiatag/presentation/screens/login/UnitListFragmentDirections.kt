/*
 * Builds the navigation directions used to leave the unit list screen. The two screen-specific
 * actions carry no arguments, and the global actions forward to NavMainDirections so they can also
 * be reached through this class.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

/**
 * The private constructor means this class is never instantiated, and every member is reached
 * through the companion.
 */
class UnitListFragmentDirections private constructor() {
  companion object {
    public fun actionFragmentUnitListToCreateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_unit_list_to_create_fragment)

    public fun actionFragmentUnitListToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_unit_list_to_main_fragment)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavMainDirections.actionGlobalLoginFragment()

    public fun actionGlobalChatFragment(): NavDirections =
        NavMainDirections.actionGlobalChatFragment()

    public fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * imageURI defaults to null, so the send-image screen can be opened without an image.
     */
    public fun actionGlobalSendImageFragment(imageURI: Uri? = null):
        NavDirections = NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
