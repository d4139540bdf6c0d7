/*
 * Supplies typed NavDirections for leaving the local OAuth screen. Its unit-list action reuses the
 * action ID that OAuthFragmentDirections uses, so both screens navigate to the unit list through
 * the same action. The remaining actions forward to NavMainDirections. The private constructor
 * prevents instances.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

class OAuthLocalFragmentDirections private constructor() {
  companion object {
    public fun actionOauthFragmentToFragmentUnitList(): NavDirections =
        ActionOnlyNavDirections(R.id.action_oauth_fragment_to_fragment_unit_list)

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
