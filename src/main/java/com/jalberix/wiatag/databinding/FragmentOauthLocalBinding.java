/*
 * Declares the local-server OAuth binding's public handles: the server URL field, its update
 * button, the constraint group, the login WebView, a progress bar and the toolbar. It also offers
 * static inflate and bind entry points for fragment_oauth_local. Inflation runs through
 * ViewDataBinding.inflateInternal and ends in the concrete subclass, which passes the views to
 * this constructor in field-name order; bind wraps a root that already exists.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the local-server OAuth layout binding: the server URL input group and the
 * login WebView.
 */
public abstract class FragmentOauthLocalBinding extends ViewDataBinding {
    /**
     * A ConstraintLayout Group: setting its visibility applies to every view it references in the
     * layout.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group hostInputGroup;
    @NonNull
    public final android.webkit.WebView loginWebView;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    /**
     * Plain EditText; the binding writes nothing to it, so its text is whatever the user or
     * calling code last set.
     */
    @NonNull
    public final android.widget.EditText serverUrlEditText;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    @NonNull
    public final android.widget.ImageButton updateServerUrlImageButton;
    /**
     * Views are assigned in alphabetical field order. A subclass must pass them in this order,
     * independent of their layout position.
     */
    protected FragmentOauthLocalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Group hostInputGroup
        , android.webkit.WebView loginWebView
        , android.widget.ProgressBar progressBar
        , android.widget.EditText serverUrlEditText
        , com.google.android.material.appbar.MaterialToolbar topAppBar
        , android.widget.ImageButton updateServerUrlImageButton
    ) {
        // _localFieldCount sizes the base class's observed-field table; 0 means nothing is
        // observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.hostInputGroup = hostInputGroup;
        this.loginWebView = loginWebView;
        this.progressBar = progressBar;
        this.serverUrlEditText = serverUrlEditText;
        this.topAppBar = topAppBar;
        this.updateServerUrlImageButton = updateServerUrlImageButton;
    }
    @NonNull
    public static FragmentOauthLocalBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Inserts DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOauthLocalBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root supplies only layout parameters and the returned root
        // is not attached.
        return ViewDataBinding.<FragmentOauthLocalBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_oauth_local, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentOauthLocalBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOauthLocalBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // With a null parent nothing is attached and no parent-derived layout parameters apply.
        return ViewDataBinding.<FragmentOauthLocalBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_oauth_local, null, false, component);
    }
    public static FragmentOauthLocalBinding bind(@NonNull android.view.View view) {
        // Fills in the default component like the inflate overloads.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentOauthLocalBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of a fragment_oauth_local layout.
        return (FragmentOauthLocalBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_oauth_local);
    }
}
