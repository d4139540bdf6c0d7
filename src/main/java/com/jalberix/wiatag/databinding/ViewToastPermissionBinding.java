/*
 * Gives typed access to the view_toast_permission layout: its root, the accessTv and label text
 * views and the close image. bind looks up the three children in the order accessTv, close, label
 * and returns a binding only when all are present. Otherwise it throws a NullPointerException with
 * the resource name of the first one missing.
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

import com.jalberix.wiatag.R;

public final class ViewToastPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other child fields, non-null once bind returns, so callers need no null check.
   */
  @NonNull
  public final TextView accessTv;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout layout;

  private ViewToastPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessTv, @NonNull AppCompatImageView close, @NonNull TextView label,
      @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.accessTv = accessTv;
    this.close = close;
    this.label = label;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToastPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds getRoot to a container
    // itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToastPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_toast_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToastPermissionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.accessTv;
      // findViewById searches the root and all its descendants, and its generic return type makes
      // this assignment cast; a view of another type under this id throws ClassCastException.
      TextView accessTv = rootView.findViewById(id);
      if (accessTv == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // Taken after the three lookups, so a missing child is reported before a wrong root type
      // would be.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new ViewToastPermissionBinding((ConstraintLayout) rootView, accessTv, close, label,
          layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
