/*
 * Binds the item_unit layout and exposes its arrow image, separator and two unit text views as
 * final fields. Callers either inflate through one of the inflate overloads, which route into
 * bind, or call bind directly on an existing view tree. bind checks the four child IDs in a fixed
 * order and stops at the first one it cannot find.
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

public final class ItemUnitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowRight;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView unitIdTextView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemUnitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowRight, @NonNull View separator,
      @NonNull TextView unitIdTextView, @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.separator = separator;
    this.unitIdTextView = unitIdTextView;
    this.unitNameTextView = unitNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes in the XML are not turned into layout params.
    // A caller that later adds this root to a container therefore gets default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the ID being looked up. For example, a missing separator leaves id equal to
    // R.id.separator, and the message names that resource.
    missingId: {
      id = R.id.arrowRight;
      AppCompatImageView arrowRight = rootView.findViewById(id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.unitIdTextView;
      TextView unitIdTextView = rootView.findViewById(id);
      if (unitIdTextView == null) {
        break missingId;
      }

      id = es.loclogpro.logmovil.R.id.unitNameTextView;
      TextView unitNameTextView = rootView.findViewById(id);
      if (unitNameTextView == null) {
        break missingId;
      }

      return new ItemUnitBinding((ConstraintLayout) rootView, arrowRight, separator, unitIdTextView,
          unitNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
