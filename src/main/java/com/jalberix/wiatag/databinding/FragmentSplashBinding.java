/*
 * Provides typed entry points for inflating or binding the splash layout. Each overload either
 * supplies the default binding component or passes one through, and all of them end in the base
 * class's inflateInternal or bind with the fragment_splash layout id. The layout maps no views, so
 * no view fields are held and the constructor only forwards to ViewDataBinding.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the splash layout binding. The layout binds no views besides its root.
 */
public abstract class FragmentSplashBinding extends ViewDataBinding {
    /**
     * Views are assigned in alphabetical field order. A subclass must pass them in this order,
     * independent of their layout position.
     */
    protected FragmentSplashBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // The local field count is the number of observed fields a subclass tracks;
        // FragmentSplashBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static FragmentSplashBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the component set as default in DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSplashBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated layout is added to root; either way root, if
        // given, supplies the layout parameters.
        return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_splash, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSplashBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSplashBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the returned root gets no layout
        // parameters from a container.
        return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_splash, null, false, component);
    }
    public static FragmentSplashBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSplashBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of a fragment_splash layout.
        return (FragmentSplashBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_splash);
    }
}
