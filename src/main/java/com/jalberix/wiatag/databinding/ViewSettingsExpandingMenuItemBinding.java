/*
 * Holds typed references to the view_settings_expanding_menu_item layout, a ConstraintLayout with
 * a SettingsMenuItem, an EditText and an AppCompatSpinner. The inflate overloads create the layout
 * and pass its root to bind. bind resolves all three children by IDs from the
 * es.loclogpro.logmovil R class and throws on the first one absent.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SettingsMenuItem;

public final class ViewSettingsExpandingMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final SettingsMenuItem settingsMenuItem;

  @NonNull
  public final AppCompatSpinner spinner;

  private ViewSettingsExpandingMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editText, @NonNull SettingsMenuItem settingsMenuItem,
      @NonNull AppCompatSpinner spinner) {
    this.rootView = rootView;
    this.editText = editText;
    this.settingsMenuItem = settingsMenuItem;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsExpandingMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsExpandingMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the view is added to parent only when attachToParent is true, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.view_settings_expanding_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsExpandingMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order editText, settingsMenuItem, spinner. A break leaves id on the first
    // missing one, which the error path turns into a resource name.
    missingId: {
      id = es.loclogpro.logmovil.R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.settingsMenuItem;
      // The assignment casts to the SettingsMenuItem class, so a different view class with this ID
      // throws ClassCastException.
      SettingsMenuItem settingsMenuItem = rootView.findViewById(id);
      if (settingsMenuItem == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.spinner;
      AppCompatSpinner spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      return new ViewSettingsExpandingMenuItemBinding((ConstraintLayout) rootView, editText,
          settingsMenuItem, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
