/*
 * Declares typed handles to the map-layer bottom sheet's views: a status icon, a title, a divider
 * view, a RadioGroup, five AppCompatRadioButtons and a RecyclerView. Every inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or bind with the
 * fragment_bottom_sheet_dialog_map_layers layout. The overloads without a component argument
 * supply DataBindingUtil.getDefaultComponent(). The generated subclass fills the final fields
 * through the protected constructor.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalberix.wiatag.R;

public abstract class FragmentBottomSheetDialogMapLayersBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton googleDefaultRadioButton;

  @NonNull
  public final AppCompatRadioButton googleHybridRadioButton;

  @NonNull
  public final AppCompatRadioButton googleSatelliteRadioButton;

  @NonNull
  public final AppCompatRadioButton googleTerrainRadioButton;

  @NonNull
  public final RadioGroup layersRadioGroup;

  @NonNull
  public final RecyclerView layersRecycler;

  @NonNull
  public final AppCompatRadioButton openStreetRadioButton;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDivider;

  /**
   * Views arrive already located and cast by the subclass; _localFieldCount is the number of
   * observable fields the binding tracks and is passed unchanged to ViewDataBinding.
   */
  protected FragmentBottomSheetDialogMapLayersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatRadioButton googleDefaultRadioButton,
      AppCompatRadioButton googleHybridRadioButton,
      AppCompatRadioButton googleSatelliteRadioButton,
      AppCompatRadioButton googleTerrainRadioButton, RadioGroup layersRadioGroup,
      RecyclerView layersRecycler, AppCompatRadioButton openStreetRadioButton,
      AppCompatImageView statusIcon, TextView title, View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.googleDefaultRadioButton = googleDefaultRadioButton;
    this.googleHybridRadioButton = googleHybridRadioButton;
    this.googleSatelliteRadioButton = googleSatelliteRadioButton;
    this.googleTerrainRadioButton = googleTerrainRadioButton;
    this.layersRadioGroup = layersRadioGroup;
    this.layersRecycler = layersRecycler;
    this.openStreetRadioButton = openStreetRadioButton;
    this.statusIcon = statusIcon;
    this.title = title;
    this.topDivider = topDivider;
  }

  /**
   * root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
   * inflated view.
   */
  @NonNull
  public static FragmentBottomSheetDialogMapLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed through so a custom DataBindingComponent can supply binding adapters;
   * the non-deprecated overloads pass the default one here.
   */
  @Deprecated
  @NonNull
  public static FragmentBottomSheetDialogMapLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomSheetDialogMapLayersBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_map_layers, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static FragmentBottomSheetDialogMapLayersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBottomSheetDialogMapLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomSheetDialogMapLayersBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_map_layers, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the layout id is passed so the library can
   * pick the matching binding implementation.
   */
  @NonNull
  public static FragmentBottomSheetDialogMapLayersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the library returning this layout's binding type for the given layout id.
   */
  @Deprecated
  @NonNull
  public static FragmentBottomSheetDialogMapLayersBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentBottomSheetDialogMapLayersBinding)bind(component, view, R.layout.fragment_bottom_sheet_dialog_map_layers);
  }
}
