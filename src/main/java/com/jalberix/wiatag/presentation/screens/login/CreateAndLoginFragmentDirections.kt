/*
 * Supplies typed NavDirections for leaving the create-and-login screen, which callers pass to a
 * NavController. One action is specific to this screen and wraps only an action ID. The rest
 * forward to the global actions in NavMainDirections, so all screens share them. The private
 * constructor leaves the companion as the only entry point.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

class CreateAndLoginFragmentDirections private constructor() {
  companion object {
    public fun actionFragmentCreateAndLoginToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_create_and_login_to_main_fragment)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavMainDirections.actionGlobalLoginFragment()

    public fun actionGlobalChatFragment(): NavDirections =
        NavMainDirections.actionGlobalChatFragment()

    public fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * The image URI may be omitted, in which case null is forwarded unchanged.
     */
    public fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
