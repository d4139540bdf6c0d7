/*
 * Binds the view_tracking_bottom_sheet layout, whose ConstraintLayout root holds twenty required
 * children from accuracyImageView to widgetName, all exposed as public final fields. bind looks
 * them up by id in alphabetical order and builds the binding only when every one is found. The
 * first gap stops the search and throws a NullPointerException naming that id. Both inflate
 * methods end in bind, so every path runs the same checks, and a caller holding an already
 * inflated tree can call bind on it directly.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jalberix.wiatag.R;

/**
 * Instances exist only through bind, so each of the twenty-one public fields is non-null once one
 * is returned.
 */
public final class ViewTrackingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView accuracyImageView;

  @NonNull
  public final TextView accuracyTextView;

  /**
   * Typed as plain View, so the lookup accepts any view class for this id; the same holds for
   * debugDivider, dragView, locationDivider and speedDivider.
   */
  @NonNull
  public final View altitudeDivider;

  @NonNull
  public final TextView altitudeHintText;

  @NonNull
  public final TextView altitudeText;

  @NonNull
  public final AppCompatImageView attentionView;

  /**
   * Not a child: bind assigns the root itself here, so bottomSheet and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final AppCompatImageView copyCoordinatesButton;

  @NonNull
  public final View debugDivider;

  @NonNull
  public final TextView debugInfoView;

  @NonNull
  public final View dragView;

  @NonNull
  public final AppCompatImageView lastMessageImageView;

  @NonNull
  public final TextView lastMessageTextView;

  @NonNull
  public final View locationDivider;

  @NonNull
  public final TextView locationHintText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final View speedDivider;

  @NonNull
  public final TextView speedHintText;

  @NonNull
  public final TextView speedText;

  /**
   * A view under this id that is not a SwitchMaterial or a subclass of it makes the assignment
   * cast in bind throw ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final SwitchMaterial startServiceSwitch;

  @NonNull
  public final TextView widgetName;

  /**
   * Parameters follow the field order, and call sites pass arguments by position, so swapping two
   * of the same type, such as two TextViews, compiles but binds the wrong views.
   */
  private ViewTrackingBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView accuracyImageView, @NonNull TextView accuracyTextView,
      @NonNull View altitudeDivider, @NonNull TextView altitudeHintText,
      @NonNull TextView altitudeText, @NonNull AppCompatImageView attentionView,
      @NonNull ConstraintLayout bottomSheet, @NonNull AppCompatImageView copyCoordinatesButton,
      @NonNull View debugDivider, @NonNull TextView debugInfoView, @NonNull View dragView,
      @NonNull AppCompatImageView lastMessageImageView, @NonNull TextView lastMessageTextView,
      @NonNull View locationDivider, @NonNull TextView locationHintText,
      @NonNull TextView locationText, @NonNull View speedDivider, @NonNull TextView speedHintText,
      @NonNull TextView speedText, @NonNull SwitchMaterial startServiceSwitch,
      @NonNull TextView widgetName) {
    this.rootView = rootView;
    this.accuracyImageView = accuracyImageView;
    this.accuracyTextView = accuracyTextView;
    this.altitudeDivider = altitudeDivider;
    this.altitudeHintText = altitudeHintText;
    this.altitudeText = altitudeText;
    this.attentionView = attentionView;
    this.bottomSheet = bottomSheet;
    this.copyCoordinatesButton = copyCoordinatesButton;
    this.debugDivider = debugDivider;
    this.debugInfoView = debugInfoView;
    this.dragView = dragView;
    this.lastMessageImageView = lastMessageImageView;
    this.lastMessageTextView = lastMessageTextView;
    this.locationDivider = locationDivider;
    this.locationHintText = locationHintText;
    this.locationText = locationText;
    this.speedDivider = speedDivider;
    this.speedHintText = speedHintText;
    this.speedText = speedText;
    this.startServiceSwitch = startServiceSwitch;
    this.widgetName = widgetName;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get layout methods without
   * a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrackingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrackingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the sheet root instead of parent; attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tracking_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrackingBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Every break follows an assignment to id, so id is set whenever the code after the block
    // reads it.
    missingId: {
      id = R.id.accuracyImageView;
      // findViewById searches the root and all its descendants; if two of them share an id, the
      // lookup returns whichever the search reaches first.
      AppCompatImageView accuracyImageView = rootView.findViewById(id);
      if (accuracyImageView == null) {
        break missingId;
      }

      id = R.id.accuracyTextView;
      TextView accuracyTextView = rootView.findViewById(id);
      if (accuracyTextView == null) {
        break missingId;
      }

      id = R.id.altitudeDivider;
      View altitudeDivider = rootView.findViewById(id);
      if (altitudeDivider == null) {
        break missingId;
      }

      id = R.id.altitudeHintText;
      TextView altitudeHintText = rootView.findViewById(id);
      if (altitudeHintText == null) {
        break missingId;
      }

      id = R.id.altitudeText;
      TextView altitudeText = rootView.findViewById(id);
      if (altitudeText == null) {
        break missingId;
      }

      id = R.id.attentionView;
      AppCompatImageView attentionView = rootView.findViewById(id);
      if (attentionView == null) {
        break missingId;
      }

      // The cast comes after six lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once those six children are found.
      ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

      id = R.id.copyCoordinatesButton;
      AppCompatImageView copyCoordinatesButton = rootView.findViewById(id);
      if (copyCoordinatesButton == null) {
        break missingId;
      }

      id = R.id.debugDivider;
      View debugDivider = rootView.findViewById(id);
      if (debugDivider == null) {
        break missingId;
      }

      id = R.id.debugInfoView;
      TextView debugInfoView = rootView.findViewById(id);
      if (debugInfoView == null) {
        break missingId;
      }

      id = R.id.dragView;
      View dragView = rootView.findViewById(id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.lastMessageImageView;
      AppCompatImageView lastMessageImageView = rootView.findViewById(id);
      if (lastMessageImageView == null) {
        break missingId;
      }

      id = R.id.lastMessageTextView;
      TextView lastMessageTextView = rootView.findViewById(id);
      if (lastMessageTextView == null) {
        break missingId;
      }

      id = R.id.locationDivider;
      View locationDivider = rootView.findViewById(id);
      if (locationDivider == null) {
        break missingId;
      }

      id = R.id.locationHintText;
      TextView locationHintText = rootView.findViewById(id);
      if (locationHintText == null) {
        break missingId;
      }

      id = R.id.locationText;
      TextView locationText = rootView.findViewById(id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.speedDivider;
      View speedDivider = rootView.findViewById(id);
      if (speedDivider == null) {
        break missingId;
      }

      id = R.id.speedHintText;
      TextView speedHintText = rootView.findViewById(id);
      if (speedHintText == null) {
        break missingId;
      }

      id = R.id.speedText;
      TextView speedText = rootView.findViewById(id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.startServiceSwitch;
      SwitchMaterial startServiceSwitch = rootView.findViewById(id);
      if (startServiceSwitch == null) {
        break missingId;
      }

      id = R.id.widgetName;
      TextView widgetName = rootView.findViewById(id);
      if (widgetName == null) {
        break missingId;
      }

      // Argument order matches the constructor parameters one for one, including bottomSheet after
      // attentionView.
      return new ViewTrackingBottomSheetBinding((ConstraintLayout) rootView, accuracyImageView,
          accuracyTextView, altitudeDivider, altitudeHintText, altitudeText, attentionView,
          bottomSheet, copyCoordinatesButton, debugDivider, debugInfoView, dragView,
          lastMessageImageView, lastMessageTextView, locationDivider, locationHintText, locationText,
          speedDivider, speedHintText, speedText, startServiceSwitch, widgetName);
    }
    // For example, if every child through locationText exists but speedDivider does not, id was
    // last set to R.id.speedDivider, so the message names it and the remaining four lookups never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
