/*
 * Gives typed access to the eleven views of the change-mode layout that have ids, together with
 * the ViewDataBinding machinery for that layout. Every static factory ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.fragment_change_mode, and the overloads without a
 * component forward to those that take one, using DataBindingUtil's default component. The fields
 * are final and set once in the constructor, so they are the views found at bind time and are not
 * looked up again.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the change-mode layout binding: the three mode cards, each with its check circle.
 */
public abstract class FragmentChangeModeBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.card.MaterialCardView customModeCard;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView customModeCircle;
    @NonNull
    public final android.widget.TextView customModeFeature1Text;
    @NonNull
    public final android.widget.TextView customModeFeature2Text;
    @NonNull
    public final android.widget.TextView customModeFeature3Text;
    @NonNull
    public final com.google.android.material.card.MaterialCardView liteModeCard;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView liteModeCircle;
    @NonNull
    public final com.google.android.material.button.MaterialButton locationButton;
    @NonNull
    public final com.google.android.material.card.MaterialCardView standardModeCard;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView standardModeCircle;
    /**
     * topAppBar comes last here only because of alphabetical order; in the layout's slot map it is
     * slot 1.
     */
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    /**
     * Views are assigned in alphabetical field order. A subclass must pass them in this order,
     * independent of their layout position.
     */
    protected FragmentChangeModeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.card.MaterialCardView customModeCard
        , androidx.appcompat.widget.AppCompatImageView customModeCircle
        , android.widget.TextView customModeFeature1Text
        , android.widget.TextView customModeFeature2Text
        , android.widget.TextView customModeFeature3Text
        , com.google.android.material.card.MaterialCardView liteModeCard
        , androidx.appcompat.widget.AppCompatImageView liteModeCircle
        , com.google.android.material.button.MaterialButton locationButton
        , com.google.android.material.card.MaterialCardView standardModeCard
        , androidx.appcompat.widget.AppCompatImageView standardModeCircle
        , com.google.android.material.appbar.MaterialToolbar topAppBar
    ) {
        // _localFieldCount is the number of observable fields the binding tracks; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.customModeCard = customModeCard;
        this.customModeCircle = customModeCircle;
        this.customModeFeature1Text = customModeFeature1Text;
        this.customModeFeature2Text = customModeFeature2Text;
        this.customModeFeature3Text = customModeFeature3Text;
        this.liteModeCard = liteModeCard;
        this.liteModeCircle = liteModeCircle;
        this.locationButton = locationButton;
        this.standardModeCard = standardModeCard;
        this.standardModeCircle = standardModeCircle;
        this.topAppBar = topAppBar;
    }
    /**
     * With attachToRoot false, root only supplies layout parameters, and the caller adds the root
     * view of the binding to a parent itself.
     */
    @NonNull
    public static FragmentChangeModeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * This deprecated path lets a caller supply its own binding component; the three-argument form
     * passes the default one.
     */
    @NonNull
    @Deprecated
    public static FragmentChangeModeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentChangeModeBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_change_mode, root, attachToRoot, component);
    }
    /**
     * With no parent given, the root's layout attributes have no container to apply to until the
     * caller adds the view somewhere.
     */
    @NonNull
    public static FragmentChangeModeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentChangeModeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false give a detached root, the same as the single-argument inflate.
        return ViewDataBinding.<FragmentChangeModeBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_change_mode, null, false, component);
    }
    /**
     * Binds to a view that is already inflated instead of inflating a new one.
     */
    public static FragmentChangeModeBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentChangeModeBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of a fragment_change_mode layout.
        return (FragmentChangeModeBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_change_mode);
    }
}
