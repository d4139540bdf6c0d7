/*
 * Supplies typed NavDirections for leaving the login screen, which callers pass to a
 * NavController. Four actions are specific to this screen and lead to the main, QR, OAuth and
 * local OAuth destinations. The remaining actions forward to NavMainDirections. The private
 * constructor prevents instances.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

class LoginFragmentDirections private constructor() {
  companion object {
    /**
     * Each screen-specific action here wraps only an action ID and carries no arguments.
     */
    public fun actionLoginFragmentToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_fragment_to_main_fragment)

    public fun actionLoginFragmentToQrFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_fragment_to_qr_fragment)

    public fun actionLoginFragmentToOauthFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_fragment_to_oauth_fragment)

    public fun actionLoginFragmentToOauthLocalFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_fragment_to_oauth_local_fragment)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavMainDirections.actionGlobalLoginFragment()

    public fun actionGlobalChatFragment(): NavDirections =
        NavMainDirections.actionGlobalChatFragment()

    /**
     * The layer number is forwarded as the action's only argument.
     */
    public fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * Omitting the URI forwards null to the global action.
     */
    public fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
