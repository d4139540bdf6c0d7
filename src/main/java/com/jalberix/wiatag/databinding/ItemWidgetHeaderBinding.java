/*
 * Wraps the item_widget_header layout, whose only required child is the widgetName text view. The
 * inflate overloads inflate the layout and delegate to bind, which returns the wrapper or throws
 * if that child is missing.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;

public final class ItemWidgetHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView widgetName;

  private ItemWidgetHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView widgetName) {
    this.rootView = rootView;
    this.widgetName = widgetName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_widget_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches the root and all of its descendants, so the text view may sit at any
      // depth in the layout.
      id = R.id.widgetName;
      TextView widgetName = rootView.findViewById(id);
      if (widgetName == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; any other root type throws here.
      return new ItemWidgetHeaderBinding((FrameLayout) rootView, widgetName);
    }
    // getResourceName turns the numeric ID into its "package:type/entry" form, so the exception
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
