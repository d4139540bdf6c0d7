/*
 * Inflates or wraps the item_status layout and keeps direct references to its check box, card and
 * text view, so callers avoid repeated lookups. Both inflate overloads end in bind. bind finds
 * each required child by ID and throws as soon as one is absent. The resulting object is immutable
 * and tied to one view tree.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.jalberix.wiatag.R;

public final class ItemStatusBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the supplied view to FrameLayout, so a root of any other type
   * fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final TextView textView;

  private ItemStatusBinding(@NonNull FrameLayout rootView, @NonNull MaterialCheckBox checkBox,
      @NonNull CardView itemCard, @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.itemCard = itemCard;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here while attaching false lets the inflater build layout params from the
    // parent without adding the view to it; any attaching is done explicitly below.
    View root = inflater.inflate(R.layout.item_status, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkBox;
      MaterialCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.itemCard;
      CardView itemCard = rootView.findViewById(id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new ItemStatusBinding((FrameLayout) rootView, checkBox, itemCard, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
