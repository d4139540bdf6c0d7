/*
 * Builds the navigation requests for the app's global actions. Each companion factory returns a
 * NavDirections that pairs an action ID with an argument Bundle, which a caller hands to a
 * NavController. Actions without arguments use ActionOnlyNavDirections. The map-layer and
 * send-image actions use private data classes that pack their single argument when getArguments is
 * called.
 */
package com.jalberix.wiatag

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way to get directions from
 * this class.
 */
class NavMainDirections private constructor() {
    private data class ActionGlobalMapLayerFragment(
        val layer: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_map_layer_fragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("layer", this.layer)
            return result
        }
    }

    private data class ActionGlobalSendImageFragment(
        val imageURI: Uri? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_send_image_fragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Uri implements Parcelable, so this first branch is the one taken. A null imageURI is
            // stored as a null value under the key rather than left out.
            if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
                result.putParcelable("imageURI", this.imageURI as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                result.putSerializable("imageURI", this.imageURI as Serializable?)
            }

            return result
        }
    }

    companion object {
        fun actionGlobalSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_settings_fragment)

        fun actionGlobalLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_login_fragment)

        fun actionGlobalChatFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_chat_fragment)

        fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
            ActionGlobalMapLayerFragment(layer)

        fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
            ActionGlobalSendImageFragment(imageURI)
    }
}
