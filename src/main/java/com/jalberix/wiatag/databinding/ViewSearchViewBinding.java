/*
 * Holds typed references to the view_search_view layout: a LinearLayout root with a clear button
 * image and a ClearFocusEditText for the query. The inflate overloads create the layout and pass
 * its root to bind, which resolves both children by ID and throws if either is missing.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.ClearFocusEditText;

public final class ViewSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView clearImageButton;

  @NonNull
  public final ClearFocusEditText searchEditText;

  private ViewSearchViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView clearImageButton, @NonNull ClearFocusEditText searchEditText) {
    this.rootView = rootView;
    this.clearImageButton = clearImageButton;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent only supplying layout params. addView is called on parent
    // when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchViewBinding bind(@NonNull View rootView) {
    int id;
    // The clear button is looked up first, so if both views are missing the error names
    // clearImageButton.
    missingId: {
      id = R.id.clearImageButton;
      AppCompatImageView clearImageButton = rootView.findViewById(id);
      if (clearImageButton == null) {
        break missingId;
      }

      // The edit text ID is taken from the es.loclogpro.logmovil R class, not this module's R.
      id = es.loclogpro.logmovil.R.id.searchEditText;
      ClearFocusEditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      return new ViewSearchViewBinding((LinearLayout) rootView, clearImageButton, searchEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
