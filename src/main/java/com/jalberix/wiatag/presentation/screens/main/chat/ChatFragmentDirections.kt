/*
 * Supplies navigation directions for the chat screen. One action leads locally to the QR screen,
 * and the others forward to the global actions in NavMainDirections so they can also be reached
 * from this class.
 */
package com.jalberix.wiatag.presentation.screens.main.chat

import android.net.Uri

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

class ChatFragmentDirections private constructor() {
    companion object {
        /**
         * Used by ChatFragment.navigateToQr; it carries no arguments.
         */
        fun actionChatFragmentToQrFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_chat_fragment_to_qr_fragment)

        fun actionGlobalSettingsFragment(): NavDirections =
            NavMainDirections.actionGlobalSettingsFragment()

        fun actionGlobalLoginFragment(): NavDirections =
            NavMainDirections.actionGlobalLoginFragment()

        fun actionGlobalChatFragment(): NavDirections =
            NavMainDirections.actionGlobalChatFragment()

        fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
            NavMainDirections.actionGlobalMapLayerFragment(layer)

        /**
         * The image URI defaults to null, so the screen can be opened without one.
         */
        fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
            NavMainDirections.actionGlobalSendImageFragment(imageURI)
    }
}
