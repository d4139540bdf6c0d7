/*
 * Declares twenty typed view handles for the widget-setting bottom sheet, among them two
 * SwitchMaterial switches, an AppCompatEditText, four MaterialCardViews, several image and text
 * views, a ConstraintLayout Group and a Guideline. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with the fragment_bottom_sheet_dialog_widget_setting
 * layout, taking DataBindingUtil.getDefaultComponent() when no component is passed. The generated
 * subclass supplies all views through the protected constructor.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jalberix.wiatag.R;

public abstract class FragmentBottomSheetDialogWidgetSettingBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bigContext;

  @NonNull
  public final AppCompatImageView bigIcon;

  @NonNull
  public final MaterialCardView bigView;

  @NonNull
  public final View dragView;

  /**
   * A Guideline is an invisible positioning aid; it is exposed here but draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialCardView inputContextOne;

  @NonNull
  public final MaterialCardView inputContextTwo;

  @NonNull
  public final AppCompatEditText inputEditText;

  @NonNull
  public final TextView inputLabel;

  /**
   * A ConstraintLayout Group is a helper, not a container; setting its visibility applies to every
   * view it references.
   */
  @NonNull
  public final Group inputLayout;

  @NonNull
  public final AppCompatImageView smallContext;

  @NonNull
  public final AppCompatImageView smallIcon;

  @NonNull
  public final MaterialCardView smallView;

  @NonNull
  public final SwitchMaterial switchField;

  @NonNull
  public final SwitchMaterial switchMaterial;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView widgetName;

  @NonNull
  public final TextView widgetTypeLabel;

  /**
   * Parameters follow alphabetical field order, not the slot order of the subclass's id map, so
   * the subclass must pass each cast view in this order.
   */
  protected FragmentBottomSheetDialogWidgetSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView bigContext, AppCompatImageView bigIcon,
      MaterialCardView bigView, View dragView, Guideline guideline, AppCompatImageView icon,
      MaterialCardView inputContextOne, MaterialCardView inputContextTwo,
      AppCompatEditText inputEditText, TextView inputLabel, Group inputLayout,
      AppCompatImageView smallContext, AppCompatImageView smallIcon, MaterialCardView smallView,
      SwitchMaterial switchField, SwitchMaterial switchMaterial, TextView title, View topDivider,
      TextView widgetName, TextView widgetTypeLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bigContext = bigContext;
    this.bigIcon = bigIcon;
    this.bigView = bigView;
    this.dragView = dragView;
    this.guideline = guideline;
    this.icon = icon;
    this.inputContextOne = inputContextOne;
    this.inputContextTwo = inputContextTwo;
    this.inputEditText = inputEditText;
    this.inputLabel = inputLabel;
    this.inputLayout = inputLayout;
    this.smallContext = smallContext;
    this.smallIcon = smallIcon;
    this.smallView = smallView;
    this.switchField = switchField;
    this.switchMaterial = switchMaterial;
    this.title = title;
    this.topDivider = topDivider;
    this.widgetName = widgetName;
    this.widgetTypeLabel = widgetTypeLabel;
  }

  /**
   * root gives layout parameters and, if attachToRoot is true, becomes the parent of the inflated
   * sheet.
   */
  @NonNull
  public static FragmentBottomSheetDialogWidgetSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This deprecated overload takes an explicit DataBindingComponent; the non-deprecated forms pass
   * the default one here.
   */
  @Deprecated
  @NonNull
  public static FragmentBottomSheetDialogWidgetSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomSheetDialogWidgetSettingBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_widget_setting, root, attachToRoot, component);
  }

  /**
   * Parentless inflation; the caller must place the returned root.
   */
  @NonNull
  public static FragmentBottomSheetDialogWidgetSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBottomSheetDialogWidgetSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomSheetDialogWidgetSettingBinding>inflateInternal(inflater, R.layout.fragment_bottom_sheet_dialog_widget_setting, null, false, component);
  }

  /**
   * Use this for a view already inflated from this layout, such as a fragment's existing root.
   */
  @NonNull
  public static FragmentBottomSheetDialogWidgetSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id tells the library which binding class to build, and the cast depends on that.
   */
  @Deprecated
  @NonNull
  public static FragmentBottomSheetDialogWidgetSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentBottomSheetDialogWidgetSettingBinding)bind(component, view, R.layout.fragment_bottom_sheet_dialog_widget_setting);
  }
}
