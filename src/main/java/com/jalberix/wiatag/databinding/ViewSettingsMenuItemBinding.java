/*
 * Holds typed references to the view_settings_menu_item layout, a ConstraintLayout row with title
 * and subtitle texts, an icon, an arrow, a switch and top and bottom dividers. The inflate
 * overloads create the layout and hand its root to bind. bind finds all seven children by IDs from
 * the es.loclogpro.logmovil R class and builds the holder only when none is missing.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jalberix.wiatag.R;

public final class ViewSettingsMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final SwitchMaterial switchView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View topDivider;

  private ViewSettingsMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull View bottomDivider,
      @NonNull AppCompatImageView iconImageView, @NonNull TextView subtitleTextView,
      @NonNull SwitchMaterial switchView, @NonNull TextView titleTextView,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.bottomDivider = bottomDivider;
    this.iconImageView = iconImageView;
    this.subtitleTextView = subtitleTextView;
    this.switchView = switchView;
    this.titleTextView = titleTextView;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation means parent only supplies layout params. With attachToParent true,
    // parent must be non-null because addView is invoked on it.
    View root = inflater.inflate(R.layout.view_settings_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: with every view present except switchView, the first four lookups succeed, id is
    // set to the switchView ID and the null check breaks out. titleTextView and topDivider are
    // never searched, and the exception names switchView.
    missingId: {
      id = es.loclogpro.logmovil.R.id.arrowImageView;
      AppCompatImageView arrowImageView = rootView.findViewById(id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.bottomDivider;
      // Both dividers are typed as View, so any view class with these IDs passes.
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.iconImageView;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.subtitleTextView;
      TextView subtitleTextView = rootView.findViewById(id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.switchView;
      SwitchMaterial switchView = rootView.findViewById(id);
      if (switchView == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      // The constructor runs only after all seven lookups succeed, so every field is non-null.
      return new ViewSettingsMenuItemBinding((ConstraintLayout) rootView, arrowImageView,
          bottomDivider, iconImageView, subtitleTextView, switchView, titleTextView, topDivider);
    }
    // Only reachable by a break, with id holding the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
