/*
 * Supplies navigation directions from the onboarding screen. The move to the main screen is a
 * plain action with no arguments. The global actions pass straight through to NavMainDirections,
 * so they lead to the same destinations as from any other screen.
 */
package com.jalberix.wiatag.presentation.screens.onboarding

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

/**
 * The constructor is private, so the class is never instantiated and the companion functions are
 * its only use.
 */
public class OnboardingFragmentDirections private constructor() {
  public companion object {
    public fun actionOnboardingFragmentToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onboarding_fragment_to_main_fragment)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    public fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

    public fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

    public fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * imageURI defaults to null, so the send-image screen can be opened without an image being
     * passed.
     */
    public fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
