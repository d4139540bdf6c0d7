/*
 * Holds typed references to the three image views of the item_widget_on_map_beacon layout: an
 * icon, an attention mark and a beacon status, under a ConstraintLayout root. The inflate
 * overloads create the layout and pass its root to bind, which resolves each child by ID and stops
 * at the first one that is absent.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnMapBeaconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final AppCompatImageView beaconStatusView;

  @NonNull
  public final AppCompatImageView iconImageView;

  private ItemWidgetOnMapBeaconBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView attentionView, @NonNull AppCompatImageView beaconStatusView,
      @NonNull AppCompatImageView iconImageView) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.beaconStatusView = beaconStatusView;
    this.iconImageView = iconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnMapBeaconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnMapBeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, taking its layout params from parent when one is
    // given. When attachToParent is true it is then added to that parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_widget_on_map_beacon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnMapBeaconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attentionView;
      AppCompatImageView attentionView = rootView.findViewById(id);
      if (attentionView == null) {
        break missingId;
      }

      id = R.id.beaconStatusView;
      AppCompatImageView beaconStatusView = rootView.findViewById(id);
      if (beaconStatusView == null) {
        break missingId;
      }

      // The icon ID comes from the es.loclogpro.logmovil R class rather than this module's R, so
      // the lookup matches the view carrying that ID.
      id = es.loclogpro.logmovil.R.id.iconImageView;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      return new ItemWidgetOnMapBeaconBinding((ConstraintLayout) rootView, attentionView,
          beaconStatusView, iconImageView);
    }
    // Reached only through a break. getResourceName turns the integer still held in id into its
    // full resource name, so the message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
