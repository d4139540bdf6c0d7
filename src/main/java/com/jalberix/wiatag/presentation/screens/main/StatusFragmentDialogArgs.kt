/*
 * Holds the status dialog's single required WidgetModel argument and converts it to and from a
 * Bundle under "widget_model", the key newInstance also writes. toBundle chooses putParcelable or
 * putSerializable by checking at runtime which interface WidgetModel implements. fromBundle sets
 * the bundle's class loader before reading, and throws if the key is missing, the value is null,
 * or the type is neither.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class StatusFragmentDialogArgs(
  val widgetModel: WidgetModel
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as a
    // parcelable.
    if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java)) {
      result.putParcelable("widget_model", this.widgetModel as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
      result.putSerializable("widget_model", this.widgetModel as Serializable)
    } else {
      throw UnsupportedOperationException(WidgetModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): StatusFragmentDialogArgs {
      // The Bundle needs the app's class loader to rebuild the WidgetModel from its parcelled
      // form.
      bundle.classLoader = StatusFragmentDialogArgs::class.java.classLoader
      val __widgetModel : WidgetModel?
      if (bundle.containsKey("widget_model")) {
        if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java) ||
            Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
          __widgetModel = bundle.get("widget_model") as WidgetModel?
        } else {
          throw UnsupportedOperationException(WidgetModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widget_model\" is missing and does not have an android:defaultValue")
      }
      // A key that is present with a null value is rejected just like a missing key.
      if (__widgetModel == null) {
        throw IllegalArgumentException("Argument \"widget_model\" is marked as non-null but was passed a null value.")
      }
      return StatusFragmentDialogArgs(__widgetModel)
    }
  }
}
