/*
 * Declares the map binding's public view handles plus the static inflate and bind entry points for
 * the fragment_map layout. Inflation goes through ViewDataBinding.inflateInternal and ends in the
 * concrete subclass, which feeds the views into this constructor in field-name order; bind instead
 * wraps a root that was already inflated. Views inside the included SOS layout sit one level down
 * and are reached through that nested binding's own fields.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the map layout binding. sosWidget is the included item_widget_on_list layout,
 * held as its own binding rather than a view.
 */
public abstract class FragmentMapBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton compassImageView;
    @NonNull
    public final com.jalberix.wiatag.presentation.views.CatchTouchFrameLayout frameLayout;
    @NonNull
    public final android.widget.ImageView layersImageView;
    @NonNull
    public final com.google.android.gms.maps.MapView mapView;
    /**
     * A binding over the include's root rather than a view; its getRoot returns that root view.
     */
    @NonNull
    public final com.jalberix.wiatag.databinding.ItemWidgetOnListBinding sosWidget;
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton targetImageView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView widgetsRecyclerView;
    /**
     * Views are assigned in alphabetical field order. A subclass must pass them in this order,
     * independent of their layout position.
     */
    protected FragmentMapBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.floatingactionbutton.FloatingActionButton compassImageView
        , com.jalberix.wiatag.presentation.views.CatchTouchFrameLayout frameLayout
        , android.widget.ImageView layersImageView
        , com.google.android.gms.maps.MapView mapView
        , com.jalberix.wiatag.databinding.ItemWidgetOnListBinding sosWidget
        , com.google.android.material.floatingactionbutton.FloatingActionButton targetImageView
        , androidx.recyclerview.widget.RecyclerView widgetsRecyclerView
    ) {
        // _localFieldCount sizes the base class's array of observed-field listeners; it is zero
        // when none exist.
        super(_bindingComponent, _root, _localFieldCount);
        this.compassImageView = compassImageView;
        this.frameLayout = frameLayout;
        this.layersImageView = layersImageView;
        this.mapView = mapView;
        this.sosWidget = sosWidget;
        this.targetImageView = targetImageView;
        this.widgetsRecyclerView = widgetsRecyclerView;
    }
    @NonNull
    public static FragmentMapBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMapBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated tree to root; false only borrows root's layout
        // parameters.
        return ViewDataBinding.<FragmentMapBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_map, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentMapBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMapBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view carries no parent-supplied layout parameters.
        return ViewDataBinding.<FragmentMapBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_map, null, false, component);
    }
    public static FragmentMapBinding bind(@NonNull android.view.View view) {
        // Same entry as the deprecated form, with the default component filled in.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentMapBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of a fragment_map layout.
        return (FragmentMapBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_map);
    }
}
