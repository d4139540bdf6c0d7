/*
 * Binds the widget_base layout, whose RelativeLayout root holds an image view and two text views,
 * widgetInfo and widgetName. bind casts the root first, then looks up the three children in order.
 * It returns a binding only if all are found, otherwise throwing a NullPointerException that names
 * the first missing id.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wiatag.R;

public final class WidgetBaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, taken from the root cast rather than a lookup.
   */
  @NonNull
  public final RelativeLayout baseLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView widgetInfo;

  @NonNull
  public final TextView widgetName;

  private WidgetBaseBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout baseLayout,
      @NonNull ImageView imageView, @NonNull TextView widgetInfo, @NonNull TextView widgetName) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.imageView = imageView;
    this.widgetInfo = widgetInfo;
    this.widgetName = widgetName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root, not parent, is returned; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.widget_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBaseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // First statement in the block, before id is set: a root that is not a RelativeLayout throws
      // ClassCastException before any child is checked.
      RelativeLayout baseLayout = (RelativeLayout) rootView;

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.widgetInfo;
      TextView widgetInfo = rootView.findViewById(id);
      if (widgetInfo == null) {
        break missingId;
      }

      id = R.id.widgetName;
      TextView widgetName = rootView.findViewById(id);
      if (widgetName == null) {
        break missingId;
      }

      return new WidgetBaseBinding((RelativeLayout) rootView, baseLayout, imageView, widgetInfo,
          widgetName);
    }
    // Every break follows an assignment, so id always holds a looked-up id; imageView missing
    // gives R.id.imageView and the other two are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
