/*
 * Declares typed handles to the status bottom sheet: a status icon, a title, a divider view and a
 * RecyclerView. All inflate and bind overloads resolve to ViewDataBinding.inflateInternal or bind
 * with the fragment_bottom_sheet_dialog_status layout. When no component is given, they use
 * DataBindingUtil.getDefaultComponent(). The generated subclass fills the fields through the
 * protected constructor.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalberix.wiatag.R;

public abstract class FragmentBottomSheetDialogStatusBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final RecyclerView statusRecycler;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDivider;

  /**
   * Views arrive already found and cast by the subclass; _localFieldCount passes through to
   * ViewDataBinding.
   */
  protected FragmentBottomSheetDialogStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView statusIcon, RecyclerView statusRecycler,
      TextView title, View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusIcon = statusIcon;
    this.statusRecycler = statusRecycler;
    this.title = title;
    this.topDivider = topDivider;
  }

  /**
   * root provides layout parameters and, if attachToRoot is true, receives the inflated view as a
   * child.
   */
  @NonNull
  public static FragmentBottomSheetDialogStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument lets a custom DataBindingComponent be used instead of the default.
   */
  @Deprecated
  @NonNull
  public static FragmentBottomSheetDialogStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomSheetDialogStatusBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_status, root, attachToRoot, component);
  }

  /**
   * Builds the tree with no parent; the caller attaches the returned root.
   */
  @NonNull
  public static FragmentBottomSheetDialogStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBottomSheetDialogStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomSheetDialogStatusBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_status, null, false, component);
  }

  @NonNull
  public static FragmentBottomSheetDialogStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id lets the library select this layout's binding class, which is what makes the
   * cast hold.
   */
  @Deprecated
  @NonNull
  public static FragmentBottomSheetDialogStatusBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentBottomSheetDialogStatusBinding)bind(component, view, R.layout.fragment_bottom_sheet_dialog_status);
  }
}
