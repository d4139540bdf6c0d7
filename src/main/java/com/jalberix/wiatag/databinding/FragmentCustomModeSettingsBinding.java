/*
 * Holds typed references to the views of the custom mode settings screen and creates instances
 * either by inflating the fragment_custom_mode_settings layout or by wrapping a view that already
 * shows it. The public non-deprecated inflate overloads and bind(View) add DataBindingUtil's
 * default component, then forward to deprecated overloads that take the component explicitly.
 * Those overloads call ViewDataBinding.inflateInternal or ViewDataBinding.bind, keyed by the
 * layout resource, and get back the concrete subclass that found the views. The constructor stores
 * every view in a final field, so each reference stays fixed for the life of the binding.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem;

/**
 * Kept abstract: code gets an instance only through the inflate and bind factories, which return
 * the concrete subclass that looked up each view in the tree.
 */
public abstract class FragmentCustomModeSettingsBinding extends ViewDataBinding {
  @NonNull
  public final SettingsExpandingMenuItem byCourseButton;

  @NonNull
  public final SettingsExpandingMenuItem byDistanceButton;

  @NonNull
  public final SettingsExpandingMenuItem bySpeedButton;

  @NonNull
  public final SettingsExpandingMenuItem byTimeButton;

  @NonNull
  public final EditText dataCollectionEditText;

  @NonNull
  public final TextView dataCollectionTitle;

  @NonNull
  public final AppCompatSpinner dataCollectionUnitsSpinner;

  @NonNull
  public final EditText dataSendingEditText;

  @NonNull
  public final TextView dataSendingTitle;

  @NonNull
  public final AppCompatSpinner dataSendingUnitsSpinner;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView filtrationDetails;

  @NonNull
  public final TextView filtrationTitle;

  @NonNull
  public final TextView heartBeatModeDetails;

  @NonNull
  public final SettingsExpandingMenuItem heartbeatButton;

  @NonNull
  public final SettingsExpandingMenuItem maxAccuracyButton;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView trackingDetails;

  @NonNull
  public final TextView trackingTitle;

  /**
   * Takes the views in the same order as the fields are declared. The subclass must pass each view
   * in the matching position. Neighbouring parameters share types, such as the four
   * SettingsExpandingMenuItem buttons, so a swapped argument still compiles but binds the wrong
   * view.
   */
  protected FragmentCustomModeSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SettingsExpandingMenuItem byCourseButton,
      SettingsExpandingMenuItem byDistanceButton, SettingsExpandingMenuItem bySpeedButton,
      SettingsExpandingMenuItem byTimeButton, EditText dataCollectionEditText,
      TextView dataCollectionTitle, AppCompatSpinner dataCollectionUnitsSpinner,
      EditText dataSendingEditText, TextView dataSendingTitle, AppCompatSpinner dataSendingUnitsSpinner,
      View divider, View divider2, TextView filtrationDetails, TextView filtrationTitle,
      TextView heartBeatModeDetails, SettingsExpandingMenuItem heartbeatButton,
      SettingsExpandingMenuItem maxAccuracyButton, MaterialToolbar topAppBar, View topDivider,
      TextView trackingDetails, TextView trackingTitle) {
    // _localFieldCount is the number of observable fields ViewDataBinding tracks;
    // FragmentCustomModeSettingsBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.byCourseButton = byCourseButton;
    this.byDistanceButton = byDistanceButton;
    this.bySpeedButton = bySpeedButton;
    this.byTimeButton = byTimeButton;
    this.dataCollectionEditText = dataCollectionEditText;
    this.dataCollectionTitle = dataCollectionTitle;
    this.dataCollectionUnitsSpinner = dataCollectionUnitsSpinner;
    this.dataSendingEditText = dataSendingEditText;
    this.dataSendingTitle = dataSendingTitle;
    this.dataSendingUnitsSpinner = dataSendingUnitsSpinner;
    this.divider = divider;
    this.divider2 = divider2;
    this.filtrationDetails = filtrationDetails;
    this.filtrationTitle = filtrationTitle;
    this.heartBeatModeDetails = heartBeatModeDetails;
    this.heartbeatButton = heartbeatButton;
    this.maxAccuracyButton = maxAccuracyButton;
    this.topAppBar = topAppBar;
    this.topDivider = topDivider;
    this.trackingDetails = trackingDetails;
    this.trackingTitle = trackingTitle;
  }

  /**
   * With attachToRoot false, the inflated view takes its layout params from root but is not added
   * to it; the caller attaches it.
   */
  @NonNull
  public static FragmentCustomModeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_custom_mode_settings through ViewDataBinding.inflateInternal and
   * returns the binding made for that layout, typed by the explicit type argument.
   */
  @NonNull
  @Deprecated
  public static FragmentCustomModeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomModeSettingsBinding>inflateInternal(inflater, R.layout.fragment_custom_mode_settings, root, attachToRoot, component);
  }

  /**
   * Without a parent, the inflated root gets no parent layout params.
   */
  @NonNull
  public static FragmentCustomModeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomModeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the returned binding's root is detached.
    return ViewDataBinding.<FragmentCustomModeSettingsBinding>inflateInternal(inflater, R.layout.fragment_custom_mode_settings, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_custom_mode_settings instead of inflating a new
   * one.
   */
  public static FragmentCustomModeSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomModeSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of fragment_custom_mode_settings, because
    // ViewDataBinding.bind looks the binding up by that layout id.
    return (FragmentCustomModeSettingsBinding)bind(component, view, R.layout.fragment_custom_mode_settings);
  }
}
