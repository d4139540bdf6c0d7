/*
 * Holds typed references to the main screen's views, including a nested binding for the tracking
 * bottom sheet. It creates instances by inflating fragment_main or by wrapping a view that already
 * shows it. The public inflate overloads and bind(View) add DataBindingUtil's default component,
 * then forward to deprecated overloads that call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, keyed by the layout resource. The concrete subclass resolves each view and
 * passes it to the constructor, which stores them in final fields.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;

/**
 * Abstract; instances come only from inflate or bind, which return the subclass that looked up the
 * views.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout alertsInfo;

  @NonNull
  public final LinearLayout alertsLinearLayout;

  @NonNull
  public final FrameLayout alertsWarning;

  @NonNull
  public final FrameLayout blackBox;

  @NonNull
  public final ConstraintLayout blackBoxLayout;

  @NonNull
  public final AppCompatImageView enveloperIcon;

  @NonNull
  public final CardView errorCard;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final FrameLayout fragmentFrame;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * A binding, not a view: its own fields reach the views inside the tracking section. The
   * subclass passes null here when that section's view is not found.
   */
  @NonNull
  public final ViewTrackingBottomSheetBinding trackingSection;

  @NonNull
  public final TextView unsentMessagesTextView;

  /**
   * Parameters come in field declaration order. The four FrameLayout parameters share a type, so a
   * swapped argument still compiles but binds the wrong view.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout alertsInfo, LinearLayout alertsLinearLayout, FrameLayout alertsWarning,
      FrameLayout blackBox, ConstraintLayout blackBoxLayout, AppCompatImageView enveloperIcon,
      CardView errorCard, TextView errorTextView, FrameLayout fragmentFrame,
      MaterialToolbar topAppBar, ViewTrackingBottomSheetBinding trackingSection,
      TextView unsentMessagesTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertsInfo = alertsInfo;
    this.alertsLinearLayout = alertsLinearLayout;
    this.alertsWarning = alertsWarning;
    this.blackBox = blackBox;
    this.blackBoxLayout = blackBoxLayout;
    this.enveloperIcon = enveloperIcon;
    this.errorCard = errorCard;
    this.errorTextView = errorTextView;
    this.fragmentFrame = fragmentFrame;
    this.topAppBar = topAppBar;
    this.trackingSection = trackingSection;
    this.unsentMessagesTextView = unsentMessagesTextView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the view takes layout params from root and is left for the caller
    // to add.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_main through inflateInternal and returns the binding for that
    // layout.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attachToRoot leave the root detached, with no parent layout
    // params.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_main instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view that is the root of fragment_main, since the lookup is keyed
    // by that layout id.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
