/*
 * Holds the typed toolbar and RecyclerView of the widgets settings layout and provides static
 * inflate and bind methods that return this type for fragment_widgets_settings. A subclass maps
 * the views and passes them to the protected constructor, which stores each in a final field. The
 * overloads without a component fall back to DataBindingUtil's default component.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the widgets settings layout binding: a toolbar with the reorder menu and the
 * widget list.
 */
public abstract class FragmentWidgetsSettingsBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor and never replaced.
     */
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView widgetsRecyclerView;
    /**
     * Views are assigned in alphabetical field order. A subclass must pass them in this order,
     * independent of their layout position.
     */
    protected FragmentWidgetsSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.MaterialToolbar topAppBar
        , androidx.recyclerview.widget.RecyclerView widgetsRecyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Fields are set from parameters by position, topAppBar before widgetsRecyclerView, in
        // alphabetical order.
        this.topAppBar = topAppBar;
        this.widgetsRecyclerView = widgetsRecyclerView;
    }
    @NonNull
    public static FragmentWidgetsSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; attachToRoot decides whether the inflated view is
        // added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWidgetsSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is passed unchanged to inflateInternal, together with the layout id.
        return ViewDataBinding.<FragmentWidgetsSettingsBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_widgets_settings, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentWidgetsSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWidgetsSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // where it is needed.
        return ViewDataBinding.<FragmentWidgetsSettingsBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_widgets_settings, null, false, component);
    }
    public static FragmentWidgetsSettingsBinding bind(@NonNull android.view.View view) {
        // For a view already inflated from fragment_widgets_settings; the default component is
        // used.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentWidgetsSettingsBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of a fragment_widgets_settings layout.
        return (FragmentWidgetsSettingsBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_widgets_settings);
    }
}
