/*
 * Binds the item_widget_on_grid_beacon layout: a ConstraintLayout root holding a card, an icon,
 * attention and beacon-status images, a hint and a text view. The inflate overloads always inflate
 * without attaching, add the root to the parent themselves when asked, and then call bind. bind
 * resolves the six children in declaration order. It either returns a fully populated, immutable
 * binding or throws, so no field is null after construction.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnGridBeaconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final AppCompatImageView beaconStatusView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final TextView textView;

  private ItemWidgetOnGridBeaconBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView attentionView, @NonNull AppCompatImageView beaconStatusView,
      @NonNull TextView hintView, @NonNull AppCompatImageView iconImageView,
      @NonNull CardView itemCard, @NonNull TextView textView) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.beaconStatusView = beaconStatusView;
    this.hintView = hintView;
    this.iconImageView = iconImageView;
    this.itemCard = itemCard;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnGridBeaconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnGridBeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only so the inflater can produce suitable layout params.
    // Attaching is left to the next step, so the same bind call serves both cases.
    View root = inflater.inflate(R.layout.item_widget_on_grid_beacon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnGridBeaconBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which ID is reported when several are missing. If both hintView
    // and textView are absent, the error names hintView because it is checked first.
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

      id = R.id.hintView;
      TextView hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.iconImageView;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.itemCard;
      CardView itemCard = rootView.findViewById(id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is handed a child view instead of the layout root.
      return new ItemWidgetOnGridBeaconBinding((ConstraintLayout) rootView, attentionView,
          beaconStatusView, hintView, iconImageView, itemCard, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
