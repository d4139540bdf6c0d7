/*
 * Declares the OAuth binding's public handles to the WebView, progress bar and toolbar, and the
 * static entry points that create one for the fragment_oauth layout. inflate overloads pass
 * through ViewDataBinding.inflateInternal, and bind overloads wrap an existing root of that
 * layout. Either way the concrete subclass constructs the binding and hands the three views to
 * this constructor, which stores them once in final fields.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the hosting OAuth layout binding: a toolbar and the login WebView.
 */
public abstract class FragmentOauthBinding extends ViewDataBinding {
    @NonNull
    public final android.webkit.WebView loginWebView;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    /**
     * Views are assigned in alphabetical field order. A subclass must pass them in this order,
     * independent of their layout position.
     */
    protected FragmentOauthBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.webkit.WebView loginWebView
        , android.widget.ProgressBar progressBar
        , com.google.android.material.appbar.MaterialToolbar topAppBar
    ) {
        // _localFieldCount tells the base how many observed fields to track; the subclass passes
        // 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.loginWebView = loginWebView;
        this.progressBar = progressBar;
        this.topAppBar = topAppBar;
    }
    @NonNull
    public static FragmentOauthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Adds the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOauthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The inflated tree joins root only when attachToRoot is true; otherwise root just
        // supplies layout parameters.
        return ViewDataBinding.<FragmentOauthBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_oauth, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentOauthBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOauthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so nothing is attached and no parent layout parameters are
        // generated.
        return ViewDataBinding.<FragmentOauthBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_oauth, null, false, component);
    }
    public static FragmentOauthBinding bind(@NonNull android.view.View view) {
        // Defaults the component, as the first inflate does.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentOauthBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of a fragment_oauth layout.
        return (FragmentOauthBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_oauth);
    }
}
