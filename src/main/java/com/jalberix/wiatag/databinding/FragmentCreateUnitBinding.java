/*
 * Declares the create-unit binding's public view handles and the static ways to obtain one. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with the fragment_create_unit layout,
 * and every bind overload wraps an already inflated root of that layout. Both yield the concrete
 * subclass, whose constructor passes the views up into this one. The handles are final, so they
 * are set once per binding and callers read views straight from them.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the create-unit layout binding: the four unit fields and the create button.
 */
public abstract class FragmentCreateUnitBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout alertsWarning;
    @NonNull
    public final com.google.android.material.button.MaterialButton createButton;
    @NonNull
    public final android.widget.EditText passwordEditText;
    @NonNull
    public final android.widget.EditText phoneEditText;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    @NonNull
    public final android.widget.EditText unitIdEditText;
    @NonNull
    public final android.widget.EditText unitNameEditText;
    /**
     * Views are assigned in alphabetical field order. A subclass must pass them in this order,
     * independent of their layout position.
     */
    protected FragmentCreateUnitBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout alertsWarning
        , com.google.android.material.button.MaterialButton createButton
        , android.widget.EditText passwordEditText
        , android.widget.EditText phoneEditText
        , android.widget.ProgressBar progressBar
        , com.google.android.material.appbar.MaterialToolbar topAppBar
        , android.widget.EditText unitIdEditText
        , android.widget.EditText unitNameEditText
    ) {
        // _localFieldCount sizes the base class's table of observed fields; a binding with none
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.alertsWarning = alertsWarning;
        this.createButton = createButton;
        this.passwordEditText = passwordEditText;
        this.phoneEditText = phoneEditText;
        this.progressBar = progressBar;
        this.topAppBar = topAppBar;
        this.unitIdEditText = unitIdEditText;
        this.unitNameEditText = unitNameEditText;
    }
    @NonNull
    public static FragmentCreateUnitBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Supplies the default component from DataBindingUtil so callers need not name one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCreateUnitBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new tree is added to root; with false, root only lends layout
        // parameters and the returned root view stays unattached.
        return ViewDataBinding.<FragmentCreateUnitBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_create_unit, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentCreateUnitBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCreateUnitBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false mean the root view gets no parent and no layout parameters
        // derived from one.
        return ViewDataBinding.<FragmentCreateUnitBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_create_unit, null, false, component);
    }
    public static FragmentCreateUnitBinding bind(@NonNull android.view.View view) {
        // Routes through the deprecated overload with the default component, the same path inflate
        // takes.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentCreateUnitBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of a fragment_create_unit layout.
        return (FragmentCreateUnitBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_create_unit);
    }
}
