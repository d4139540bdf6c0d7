/*
 * Holds typed references to the views of the item_widget_on_list layout, whose root is a
 * FrameLayout containing a card, two image views, two text views and a frame used as a progress
 * area. Both inflate overloads create the layout and hand its root to bind. bind looks up all six
 * children by ID, and the resulting immutable object exposes them as public final fields.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView textView;

  private ItemWidgetOnListBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView attentionView, @NonNull TextView hintView,
      @NonNull AppCompatImageView iconImageView, @NonNull CardView itemCard,
      @NonNull FrameLayout progressBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.hintView = hintView;
    this.iconImageView = iconImageView;
    this.itemCard = itemCard;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout params for the root. Attaching happens below only on request, and then parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_widget_on_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID just
    // searched, which skips the constructor. Lookups run in the listed order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.attentionView;
      AppCompatImageView attentionView = rootView.findViewById(id);
      if (attentionView == null) {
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

      id = com.jalberix.chat.R.id.progressBar;
      FrameLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view of another type throws
      // ClassCastException once all lookups succeed.
      return new ItemWidgetOnListBinding((FrameLayout) rootView, attentionView, hintView,
          iconImageView, itemCard, progressBar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
