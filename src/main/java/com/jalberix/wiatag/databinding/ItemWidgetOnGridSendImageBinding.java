/*
 * Binds the item_widget_on_grid_send_image layout and collects nine child views: attention and
 * icon images, a card, a gallery button, a constraint Group, a ProgressBar, a progress
 * FrameLayout, a RecyclerView and a text view. Both inflate overloads inflate the layout
 * unattached, optionally add it to the parent, and pass the root to bind. bind resolves the nine
 * IDs in order and throws on the first missing one, so a binding either has every field set or is
 * never created.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

public final class ItemWidgetOnGridSendImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView attentionView;

  @NonNull
  public final MaterialButton chooseFromGalleryButton;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final CardView itemCard;

  /**
   * A ConstraintLayout Group draws nothing itself; it applies visibility and elevation to the
   * views it references. This field therefore controls a set of views, unlike progressBarCircle,
   * which is a single widget.
   */
  @NonNull
  public final Group progressBar;

  @NonNull
  public final ProgressBar progressBarCircle;

  @NonNull
  public final FrameLayout progressLayout;

  /**
   * Only the RecyclerView instance is exposed. Its adapter and layout manager are left to whoever
   * uses the binding, since bind sets neither.
   */
  @NonNull
  public final RecyclerView sendImageRecycler;

  @NonNull
  public final TextView textView;

  private ItemWidgetOnGridSendImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView attentionView,
      @NonNull MaterialButton chooseFromGalleryButton, @NonNull AppCompatImageView iconImageView,
      @NonNull CardView itemCard, @NonNull Group progressBar,
      @NonNull ProgressBar progressBarCircle, @NonNull FrameLayout progressLayout,
      @NonNull RecyclerView sendImageRecycler, @NonNull TextView textView) {
    this.rootView = rootView;
    this.attentionView = attentionView;
    this.chooseFromGalleryButton = chooseFromGalleryButton;
    this.iconImageView = iconImageView;
    this.itemCard = itemCard;
    this.progressBar = progressBar;
    this.progressBarCircle = progressBarCircle;
    this.progressLayout = progressLayout;
    this.sendImageRecycler = sendImageRecycler;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetOnGridSendImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetOnGridSendImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false makes the inflater return the layout root itself while
    // still applying the parent's layout params.
    View root = inflater.inflate(R.layout.item_widget_on_grid_send_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetOnGridSendImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attentionView;
      AppCompatImageView attentionView = rootView.findViewById(id);
      if (attentionView == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.chooseFromGalleryButton;
      MaterialButton chooseFromGalleryButton = rootView.findViewById(id);
      if (chooseFromGalleryButton == null) {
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

      // A Group is found by findViewById like any other view, so a missing Group ID produces the
      // same error as a missing widget.
      id = com.jalberix.chat.R.id.progressBar;
      Group progressBar = rootView.findViewById(id);
      if (progressBar == null) {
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

      id = R.id.sendImageRecycler;
      RecyclerView sendImageRecycler = rootView.findViewById(id);
      if (sendImageRecycler == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new ItemWidgetOnGridSendImageBinding((ConstraintLayout) rootView, attentionView,
          chooseFromGalleryButton, iconImageView, itemCard, progressBar, progressBarCircle,
          progressLayout, sendImageRecycler, textView);
    }
    // Reached only through a break, with id naming the lookup that failed. For example, it is
    // R.id.sendImageRecycler if the first seven lookups succeeded and the recycler was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
