/*
 * Binds the view_segment_control layout, whose views are inflated directly into a caller-supplied
 * parent, and exposes its two MaterialButtons. There is no separate root: inflate attaches the
 * children to the parent and then binds the parent, so getRoot returns that container.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;

public final class ViewSegmentControlBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton hostingBtn;

  @NonNull
  public final MaterialButton localBtn;

  private ViewSegmentControlBinding(@NonNull View rootView, @NonNull MaterialButton hostingBtn,
      @NonNull MaterialButton localBtn) {
    this.rootView = rootView;
    this.hostingBtn = hostingBtn;
    this.localBtn = localBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSegmentControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are added to it; null fails here with a
    // message naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and bind then searches the parent's subtree for
    // both buttons.
    inflater.inflate(R.layout.view_segment_control, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSegmentControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hostingBtn;
      MaterialButton hostingBtn = rootView.findViewById(id);
      if (hostingBtn == null) {
        break missingId;
      }

      id = R.id.localBtn;
      MaterialButton localBtn = rootView.findViewById(id);
      if (localBtn == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type works as the root.
      return new ViewSegmentControlBinding(rootView, hostingBtn, localBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
