/*
 * Carries the single required argument of the widget settings dialog, a WidgetModel, to and from a
 * Bundle. toBundle and fromBundle are inverses over the key "widget_model": the value is stored as
 * Parcelable or Serializable, depending on which interface WidgetModel implements. fromBundle
 * rejects a missing or null entry, so an instance it builds always holds a non-null model.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import java.io.Serializable

data class WidgetSettingsFragmentDialogArgs(
  public val widgetModel: WidgetModel,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is written as
    // Parcelable.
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

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): WidgetSettingsFragmentDialogArgs {
      // Sets the class loader so the bundle can unmarshal the app's WidgetModel class.
      bundle.setClassLoader(WidgetSettingsFragmentDialogArgs::class.java.getClassLoader())
      val __widgetModel : WidgetModel?
      if (bundle.containsKey("widget_model")) {
        if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java) ||
            Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
          // Reads the untyped value and casts it; a stored value of another type fails with
          // ClassCastException.
          __widgetModel = bundle.get("widget_model") as WidgetModel?
        } else {
          throw UnsupportedOperationException(WidgetModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__widgetModel == null) {
          throw IllegalArgumentException("Argument \"widget_model\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widget_model\" is missing and does not have an android:defaultValue")
      }
      return WidgetSettingsFragmentDialogArgs(__widgetModel)
    }
  }
}
