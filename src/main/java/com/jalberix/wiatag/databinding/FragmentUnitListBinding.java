/*
 * Declares the typed view fields of the unit-list screen and the static inflate and bind entry
 * points that return them. The protected constructor receives the already cast views from a
 * subclass and assigns each to a final field, so they stay fixed for the binding's lifetime.
 * Callers get an instance from inflate, which inflates fragment_unit_list, or from bind, for a
 * view already inflated from that layout. The overloads without a component use DataBindingUtil's
 * default one.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the unit-list layout binding: search field, unit list and create button.
 */
public abstract class FragmentUnitListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout alertsWarning;
    @NonNull
    public final com.google.android.material.button.MaterialButton createUnitButton;
    /**
     * A ConstraintLayout Group, so changing its visibility applies to every view it references,
     * not to a single view.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group nothingFoundGroup;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final com.jalberix.wiatag.presentation.views.SearchView searchView;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView unitsRecycler;
    /**
     * Views are assigned in alphabetical field order. A subclass must pass them in this order,
     * independent of their layout position.
     */
    protected FragmentUnitListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout alertsWarning
        , com.google.android.material.button.MaterialButton createUnitButton
        , androidx.constraintlayout.widget.Group nothingFoundGroup
        , android.widget.ProgressBar progressBar
        , com.jalberix.wiatag.presentation.views.SearchView searchView
        , com.google.android.material.appbar.MaterialToolbar topAppBar
        , androidx.recyclerview.widget.RecyclerView unitsRecycler
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alertsWarning = alertsWarning;
        this.createUnitButton = createUnitButton;
        this.nothingFoundGroup = nothingFoundGroup;
        this.progressBar = progressBar;
        this.searchView = searchView;
        this.topAppBar = topAppBar;
        this.unitsRecycler = unitsRecycler;
    }
    @NonNull
    public static FragmentUnitListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates fragment_unit_list under root with the default component; attachToRoot decides
        // whether the result is also added to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentUnitListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is passed unchanged to the base class's inflateInternal, together with the
        // layout id.
        return ViewDataBinding.<FragmentUnitListBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_unit_list, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentUnitListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Same as the two-argument form with no parent, so no container layout parameters are
        // applied to the root.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentUnitListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentUnitListBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_unit_list, null, false, component);
    }
    public static FragmentUnitListBinding bind(@NonNull android.view.View view) {
        // Wraps a view already inflated from fragment_unit_list, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentUnitListBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of a fragment_unit_list layout.
        return (FragmentUnitListBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_unit_list);
    }
}
