/*
 * Holds typed references to the item_widget_on_map layout: a ConstraintLayout root with attention,
 * dot and icon image views and a ProgressBar. The inflate overloads create the layout and pass its
 * root to bind, which checks each required child in turn and throws if any is absent.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final AppCompatImageView dotView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemWidgetOnMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView attentionView, @NonNull AppCompatImageView dotView,
      @NonNull AppCompatImageView iconImageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.dotView = dotView;
    this.iconImageView = iconImageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_widget_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnMapBinding bind(@NonNull View rootView) {
    int id;
    // Example: if the layout lacks dotView, attentionView is found, id becomes R.id.dotView, the
    // lookup returns null and the break jumps past the return. iconImageView and progressBar are
    // never searched, and the exception names dotView.
    missingId: {
      id = R.id.attentionView;
      AppCompatImageView attentionView = rootView.findViewById(id);
      if (attentionView == null) {
        break missingId;
      }

      id = R.id.dotView;
      AppCompatImageView dotView = rootView.findViewById(id);
      if (dotView == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.iconImageView;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      // The progress bar is found by the ID defined in the com.jalberix.chat R class; a view
      // carrying any other ID is not matched.
      id = com.jalberix.chat.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new ItemWidgetOnMapBinding((ConstraintLayout) rootView, attentionView, dotView,
          iconImageView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
