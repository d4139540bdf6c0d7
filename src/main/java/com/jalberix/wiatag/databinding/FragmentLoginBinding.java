/*
 * Holds typed references to the login screen's views and creates instances either by inflating
 * fragment_login or by wrapping a view that already shows it. The public inflate overloads and
 * bind(View) supply DataBindingUtil's default component, then forward to deprecated overloads that
 * take an explicit component. Those overloads call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the layout resource. The concrete subclass finds each view and passes
 * it to the constructor, which fixes them in final fields for the binding's lifetime.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.SegmentControlView;

/**
 * Abstract, so code gets an instance only through inflate or bind, which return the subclass that
 * resolved the views.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final MaterialAutoCompleteTextView hostEditText;

  @NonNull
  public final TextInputLayout hostInputLayout;

  @NonNull
  public final ConstraintLayout inputsLayout;

  /**
   * Typed as the app's SegmentControlView, not as a RadioGroup, despite the field name.
   */
  @NonNull
  public final SegmentControlView localHostingRadioGroup;

  @NonNull
  public final ConstraintLayout login;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final TextView loginByUserButton;

  /**
   * A ConstraintLayout Group draws nothing itself; it only applies visibility and elevation to the
   * views it references.
   */
  @NonNull
  public final Group logoGroup;

  @NonNull
  public final TextInputLayout passInputLayout;

  @NonNull
  public final TextInputEditText passwordEdit;

  @NonNull
  public final TextInputEditText portEditText;

  @NonNull
  public final TextInputLayout portInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton qrButton;

  @NonNull
  public final TextInputLayout uIdInputLayout;

  @NonNull
  public final TextInputEditText uidEditText;

  @NonNull
  public final AppCompatImageView wiatagLogo;

  @NonNull
  public final TextView wiatagLogoText;

  /**
   * Parameters follow the field declaration order. Several neighbours share a type, such as the
   * three TextInputEditText fields and the four TextInputLayout fields, so a swapped argument
   * still compiles but binds the wrong view.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialAutoCompleteTextView hostEditText, TextInputLayout hostInputLayout,
      ConstraintLayout inputsLayout, SegmentControlView localHostingRadioGroup,
      ConstraintLayout login, MaterialButton loginButton, TextView loginByUserButton,
      Group logoGroup, TextInputLayout passInputLayout, TextInputEditText passwordEdit,
      TextInputEditText portEditText, TextInputLayout portInputLayout, ProgressBar progressBar,
      MaterialButton qrButton, TextInputLayout uIdInputLayout, TextInputEditText uidEditText,
      AppCompatImageView wiatagLogo, TextView wiatagLogoText) {
    // _localFieldCount is the number of observables ViewDataBinding tracks;
    // FragmentLoginBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.hostEditText = hostEditText;
    this.hostInputLayout = hostInputLayout;
    this.inputsLayout = inputsLayout;
    this.localHostingRadioGroup = localHostingRadioGroup;
    this.login = login;
    this.loginButton = loginButton;
    this.loginByUserButton = loginByUserButton;
    this.logoGroup = logoGroup;
    this.passInputLayout = passInputLayout;
    this.passwordEdit = passwordEdit;
    this.portEditText = portEditText;
    this.portInputLayout = portInputLayout;
    this.progressBar = progressBar;
    this.qrButton = qrButton;
    this.uIdInputLayout = uIdInputLayout;
    this.uidEditText = uidEditText;
    this.wiatagLogo = wiatagLogo;
    this.wiatagLogoText = wiatagLogoText;
  }

  /**
   * With attachToRoot false, the view gets its layout params from root but is left for the caller
   * to add.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_login through inflateInternal and returns the binding made for
    // that layout.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attachToRoot give a detached root with no parent layout params.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_login instead of inflating a new one.
   */
  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of fragment_login, since the lookup is keyed by
    // that layout id.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
