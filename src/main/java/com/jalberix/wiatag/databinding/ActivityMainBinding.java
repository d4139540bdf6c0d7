/*
 * Gives typed access to the main activity layout: a ConstraintLayout root with a FrameLayout child
 * under the alertsError id. Both inflate overloads build the view tree and hand it to bind, which
 * looks up that child and throws with the id's resource name when it is absent.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout alertsError;

  @NonNull
  public final ConstraintLayout mainFrameLayout;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout alertsError, @NonNull ConstraintLayout mainFrameLayout) {
    this.rootView = rootView;
    this.alertsError = alertsError;
    this.mainFrameLayout = mainFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, so it is added to parent only by the branch below;
    // when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labelled block skips the return and reaches the throw, with id still
    // holding the id that was not found.
    missingId: {
      id = es.loclogpro.logmovil.R.id.alertsError;
      FrameLayout alertsError = rootView.findViewById(id);
      if (alertsError == null) {
        break missingId;
      }

      // The root itself serves as mainFrameLayout, so both fields point to one ConstraintLayout.
      ConstraintLayout mainFrameLayout = (ConstraintLayout) rootView;

      return new ActivityMainBinding((ConstraintLayout) rootView, alertsError, mainFrameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
