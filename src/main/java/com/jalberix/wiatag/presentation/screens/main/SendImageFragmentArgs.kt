/*
 * Holds the optional image URI argument of the send-image screen and converts it to and from a
 * Bundle under the key "imageURI". toBundle writes the value and fromBundle reads it back, so both
 * must keep using the same key.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class SendImageFragmentArgs(
  val imageURI: Uri? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Uri implements Parcelable, so this first branch is the one taken. A null imageURI is still
    // written, as a key holding null.
    if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
      result.putParcelable("imageURI", this.imageURI as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
      result.putSerializable("imageURI", this.imageURI as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SendImageFragmentArgs {
      // The class loader is set before reading so that the parcelled Uri can be restored.
      bundle.setClassLoader(SendImageFragmentArgs::class.java.classLoader)
      val __imageURI : Uri?
      if (bundle.containsKey("imageURI")) {
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java) ||
            Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          // A key written with a null value passes containsKey and comes back here as null.
          __imageURI = bundle.get("imageURI") as Uri?
        } else {
          throw UnsupportedOperationException(Uri::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // If the key is missing, the value falls back to the declared default of null.
        __imageURI = null
      }
      return SendImageFragmentArgs(__imageURI)
    }
  }
}
