/*
 * Holds typed references to the item_widget_on_settings layout, a ConstraintLayout row with an
 * icon, a label, an arrow, two dividers and a visibility switch with its caption. The inflate
 * overloads build the layout and pass its root to bind. bind resolves all seven children by ID in
 * a fixed order and builds the immutable holder only if every one is found.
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

public final class ItemWidgetOnSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View visibilityDivider;

  @NonNull
  public final SwitchMaterial visibilitySwitch;

  @NonNull
  public final TextView visibilityTextView;

  private ItemWidgetOnSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull View bottomDivider,
      @NonNull AppCompatImageView iconImageView, @NonNull TextView textView,
      @NonNull View visibilityDivider, @NonNull SwitchMaterial visibilitySwitch,
      @NonNull TextView visibilityTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.bottomDivider = bottomDivider;
    this.iconImageView = iconImageView;
    this.textView = textView;
    this.visibilityDivider = visibilityDivider;
    this.visibilitySwitch = visibilitySwitch;
    this.visibilityTextView = visibilityTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets the parent provide layout params. addView runs only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_widget_on_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check leaves id equal to the first ID not found, since every later
    // assignment is skipped; the error path below reads that value.
    missingId: {
      // The arrow, bottom divider and icon IDs come from the es.loclogpro.logmovil R class, the
      // rest from this module's R.
      id = es.loclogpro.logmovil.R.id.arrowImageView;
      AppCompatImageView arrowImageView = rootView.findViewById(id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.bottomDivider;
      // The divider is typed as plain View, so any view class with this ID satisfies the check.
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.iconImageView;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.visibilityDivider;
      View visibilityDivider = rootView.findViewById(id);
      if (visibilityDivider == null) {
        break missingId;
      }

      id = R.id.visibilitySwitch;
      // The generic findViewById casts the result to SwitchMaterial on assignment, so a view of
      // another class with this ID throws ClassCastException here.
      SwitchMaterial visibilitySwitch = rootView.findViewById(id);
      if (visibilitySwitch == null) {
        break missingId;
      }

      id = R.id.visibilityTextView;
      TextView visibilityTextView = rootView.findViewById(id);
      if (visibilityTextView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is the last step and throws ClassCastException if the
      // root is another layout type.
      return new ItemWidgetOnSettingsBinding((ConstraintLayout) rootView, arrowImageView,
          bottomDivider, iconImageView, textView, visibilityDivider, visibilitySwitch,
          visibilityTextView);
    }
    // Formats the missing ID as its resource name so the NullPointerException message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
