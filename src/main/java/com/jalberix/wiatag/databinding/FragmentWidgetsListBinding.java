/*
 * Exposes the one mapped view of the widgets list layout, its RecyclerView, as a final field and
 * provides static inflate and bind methods for fragment_widgets_list. Inflation goes through the
 * base class's inflateInternal, and binding an existing view goes through bind with the same
 * layout id. Where no component is given, the default component is used.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the widgets list layout binding, shared by the grid and the list screens.
 */
public abstract class FragmentWidgetsListBinding extends ViewDataBinding {
    /**
     * Set once by the subclass constructor from slot 1 of the array filled by mapBindings.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView widgetsRecyclerView;
    /**
     * Views are assigned in alphabetical field order. A subclass must pass them in this order,
     * independent of their layout position.
     */
    protected FragmentWidgetsListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView widgetsRecyclerView
    ) {
        // The subclass passes 0 here because it observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.widgetsRecyclerView = widgetsRecyclerView;
    }
    @NonNull
    public static FragmentWidgetsListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWidgetsListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root supplies layout parameters; the view is added to it only when attachToRoot is true.
        return ViewDataBinding.<FragmentWidgetsListBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_widgets_list, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentWidgetsListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWidgetsListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root's layout parameters are not resolved against a
        // container.
        return ViewDataBinding.<FragmentWidgetsListBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_widgets_list, null, false, component);
    }
    public static FragmentWidgetsListBinding bind(@NonNull android.view.View view) {
        // The default component is whatever DataBindingUtil holds, which may be null.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentWidgetsListBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of a fragment_widgets_list layout.
        return (FragmentWidgetsListBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_widgets_list);
    }
}
