/*
 * Moves the dialog's one required argument, the layer id, into and out of a Bundle under the key
 * "layer", the same key MapLayersFragmentDialog.newInstance writes. fromBundle throws
 * IllegalArgumentException when the key is missing, because no default value exists.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.os.Bundle
import androidx.navigation.NavArgs

data class MapLayersFragmentDialogArgs(
    val layer: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("layer", this.layer)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapLayersFragmentDialogArgs {
            bundle.classLoader = MapLayersFragmentDialogArgs::class.java.classLoader
            val __layer : Int
            if (bundle.containsKey("layer")) {
                // Only reached when the key is present, so a stored layer id is never replaced by
                // getInt's default.
                __layer = bundle.getInt("layer")
            } else {
                throw IllegalArgumentException("Required argument \"layer\" is missing and does not have an android:defaultValue")
            }
            return MapLayersFragmentDialogArgs(__layer)
        }
    }
}
