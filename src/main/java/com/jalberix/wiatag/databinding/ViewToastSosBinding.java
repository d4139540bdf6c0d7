/*
 * Binds the view_toast_sos layout, which holds a label, a cancel text, a timer text, a success
 * image and two progress views of different classes. bind finds six children by id in a fixed
 * order and stops at the first one absent with a NullPointerException that names it. Only when all
 * six exist does it build the binding. The inflate methods produce the tree and delegate to bind,
 * so every path checks the same children.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.jalberix.wiatag.R;

public final class ViewToastSosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTv;

  /**
   * Declared as the Material CircularProgressIndicator, separate from the framework ProgressBar in
   * progressBarCircle; each id must resolve to its own declared class.
   */
  @NonNull
  public final CircularProgressIndicator circularProgress;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ProgressBar progressBarCircle;

  @NonNull
  public final AppCompatImageView successImage;

  @NonNull
  public final TextView timerTv;

  private ViewToastSosBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelTv,
      @NonNull CircularProgressIndicator circularProgress, @NonNull TextView label,
      @NonNull ConstraintLayout layout, @NonNull ProgressBar progressBarCircle,
      @NonNull AppCompatImageView successImage, @NonNull TextView timerTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.circularProgress = circularProgress;
    this.label = label;
    this.layout = layout;
    this.progressBarCircle = progressBarCircle;
    this.successImage = successImage;
    this.timerTv = timerTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastSosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastSosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for the root from
    // parent, while the returned view stays the root itself.
    View root = inflater.inflate(R.layout.view_toast_sos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastSosBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.cancelTv;
      TextView cancelTv = rootView.findViewById(id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.circularProgress;
      // The generic findViewById casts on assignment, so if this id names a view that is not a
      // CircularProgressIndicator, bind throws ClassCastException rather than the missing-view
      // exception.
      CircularProgressIndicator circularProgress = rootView.findViewById(id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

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

      id = R.id.timerTv;
      TextView timerTv = rootView.findViewById(id);
      if (timerTv == null) {
        break missingId;
      }

      return new ViewToastSosBinding((ConstraintLayout) rootView, cancelTv, circularProgress, label,
          layout, progressBarCircle, successImage, timerTv);
    }
    // With cancelTv and circularProgress found but label absent, id was last set to R.id.label, so
    // the message names label and later children go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
