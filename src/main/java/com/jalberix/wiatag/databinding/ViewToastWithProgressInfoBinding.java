/*
 * Typed handle on the view_toast_with_progress_info layout: the root, a label, a progress bar and
 * an image. bind checks label, progressBarCircle and successImage in that order and builds the
 * binding only if all three are found. The first absent one ends the checks with a
 * NullPointerException naming its id. Callers that inflated the tree themselves can skip inflate
 * and call bind directly.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;

public final class ViewToastWithProgressInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * The framework ProgressBar; bind accepts any subclass found under this id, since the assignment
   * cast only requires a ProgressBar.
   */
  @NonNull
  public final ProgressBar progressBarCircle;

  @NonNull
  public final AppCompatImageView successImage;

  private ViewToastWithProgressInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView label, @NonNull ConstraintLayout layout,
      @NonNull ProgressBar progressBarCircle, @NonNull AppCompatImageView successImage) {
    this.rootView = rootView;
    this.label = label;
    this.layout = layout;
    this.progressBarCircle = progressBarCircle;
    this.successImage = successImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastWithProgressInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller owns placing getRoot in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastWithProgressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_toast_with_progress_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastWithProgressInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // Cast between two lookups: a root that is not a ConstraintLayout throws ClassCastException
      // only if label was found first.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.progressBarCircle;
      ProgressBar progressBarCircle = rootView.findViewById(id);
      if (progressBarCircle == null) {
        break missingId;
      }

      id = R.id.successImage;
      AppCompatImageView successImage = rootView.findViewById(id);
      if (successImage == null) {
        break missingId;
      }

      return new ViewToastWithProgressInfoBinding((ConstraintLayout) rootView, label, layout,
          progressBarCircle, successImage);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
