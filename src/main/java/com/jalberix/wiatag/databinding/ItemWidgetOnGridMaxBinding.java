/*
 * Binds the item_widget_on_grid_max layout and exposes a card, icon, attention image, hint, text,
 * a progress FrameLayout and a ProgressBar. Both inflate overloads end in bind, which looks up
 * seven children by ID under the root and passes them to the private constructor. If any lookup
 * returns null, bind stops and throws a NullPointerException naming that ID. The fields are final
 * and public, so callers read views straight off the binding for as long as it refers to the same
 * inflated tree.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;

public final class ItemWidgetOnGridMaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final CardView itemCard;

  /**
   * progressBarCircle and progressLayout are held as separate references. bind only checks that
   * each ID exists somewhere under the root, not how the two views nest.
   */
  @NonNull
  public final ProgressBar progressBarCircle;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final TextView textView;

  private ItemWidgetOnGridMaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView attentionView, @NonNull TextView hintView,
      @NonNull AppCompatImageView iconImageView, @NonNull CardView itemCard,
      @NonNull ProgressBar progressBarCircle, @NonNull FrameLayout progressLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.hintView = hintView;
    this.iconImageView = iconImageView;
    this.itemCard = itemCard;
    this.progressBarCircle = progressBarCircle;
    this.progressLayout = progressLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnGridMaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent is used for layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnGridMaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_widget_on_grid_max, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnGridMaxBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on a break, it holds exactly the ID that
    // failed. If the first six lookups succeed and textView is absent, id is R.id.textView and the
    // message ends with that resource's name.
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

      id = R.id.progressBarCircle;
      ProgressBar progressBarCircle = rootView.findViewById(id);
      if (progressBarCircle == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      FrameLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new ItemWidgetOnGridMaxBinding((ConstraintLayout) rootView, attentionView, hintView,
          iconImageView, itemCard, progressBarCircle, progressLayout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
