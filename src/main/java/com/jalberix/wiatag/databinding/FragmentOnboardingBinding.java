/*
 * Declares the onboarding binding's public handles, thirty views in all, and the static entry
 * points that build one for fragment_onboarding. Inflation goes through
 * ViewDataBinding.inflateInternal and bind wraps an existing root; both end in a concrete subclass
 * that passes every view to this constructor in field-name order. The fields fall into sets
 * sharing a prefix (activity, autoStart, launch, location, locationSetting, whiteList), but the
 * sets differ: launch has no button, location and whiteList have no group, and autoStart has only
 * a group and a button. The dividers, the scroll view, the skip button and the toolbar stand
 * alone.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the onboarding layout binding: one title, details text, tick and button per
 * permission step, plus the skip button.
 */
public abstract class FragmentOnboardingBinding extends ViewDataBinding {
    /**
     * Buttons are MaterialButton throughout; the binding attaches no listeners, so click handling
     * must be set by whoever holds the binding.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton activityButton;
    @NonNull
    public final android.widget.TextView activityDetails;
    /**
     * One of three ConstraintLayout Groups here; its visibility is applied to every view it
     * references, so hiding it hides those views together.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group activityPermissionGroup;
    /**
     * Tick images are AppCompatImageView, while titles and details are plain TextView; a caller
     * sets a tick's image or visibility itself, since the binding sets none.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView activityTick;
    @NonNull
    public final android.widget.TextView activityTitle;
    @NonNull
    public final androidx.constraintlayout.widget.Group autoStartGroup;
    @NonNull
    public final com.google.android.material.button.MaterialButton autoStartUpButton;
    /**
     * Plain View dividers; the names skip divider1, and divider0 sorts between divider and
     * divider2 in the constructor.
     */
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.view.View divider0;
    @NonNull
    public final android.view.View divider2;
    @NonNull
    public final android.view.View divider3;
    @NonNull
    public final android.widget.TextView launchDetails;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView launchTick;
    @NonNull
    public final android.widget.TextView launchTitle;
    @NonNull
    public final com.google.android.material.button.MaterialButton locationButton;
    @NonNull
    public final android.widget.TextView locationDetails;
    /**
     * locationSetting is the one set with all five parts: button, details, group, tick and title.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton locationSettingButton;
    @NonNull
    public final android.widget.TextView locationSettingDetails;
    @NonNull
    public final androidx.constraintlayout.widget.Group locationSettingGroup;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView locationSettingTick;
    @NonNull
    public final android.widget.TextView locationSettingTitle;
    /**
     * locationTick and locationTitle sort after every locationSetting field, since S precedes T in
     * character order, so the location set is split around locationSetting in the constructor.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView locationTick;
    @NonNull
    public final android.widget.TextView locationTitle;
    @NonNull
    public final android.widget.ScrollView scroll;
    @NonNull
    public final com.google.android.material.button.MaterialButton skipButton;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    @NonNull
    public final com.google.android.material.button.MaterialButton whiteListButton;
    @NonNull
    public final android.widget.TextView whiteListDetails;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView whiteListTick;
    /**
     * The last field by name, hence the last constructor argument.
     */
    @NonNull
    public final android.widget.TextView whiteListTitle;
    /**
     * Views are assigned in alphabetical field order. A subclass must pass them in this order,
     * independent of their layout position.
     */
    protected FragmentOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton activityButton
        , android.widget.TextView activityDetails
        , androidx.constraintlayout.widget.Group activityPermissionGroup
        , androidx.appcompat.widget.AppCompatImageView activityTick
        , android.widget.TextView activityTitle
        , androidx.constraintlayout.widget.Group autoStartGroup
        , com.google.android.material.button.MaterialButton autoStartUpButton
        , android.view.View divider
        , android.view.View divider0
        , android.view.View divider2
        , android.view.View divider3
        , android.widget.TextView launchDetails
        , androidx.appcompat.widget.AppCompatImageView launchTick
        , android.widget.TextView launchTitle
        , com.google.android.material.button.MaterialButton locationButton
        , android.widget.TextView locationDetails
        , com.google.android.material.button.MaterialButton locationSettingButton
        , android.widget.TextView locationSettingDetails
        , androidx.constraintlayout.widget.Group locationSettingGroup
        , androidx.appcompat.widget.AppCompatImageView locationSettingTick
        , android.widget.TextView locationSettingTitle
        , androidx.appcompat.widget.AppCompatImageView locationTick
        , android.widget.TextView locationTitle
        , android.widget.ScrollView scroll
        , com.google.android.material.button.MaterialButton skipButton
        , com.google.android.material.appbar.MaterialToolbar topAppBar
        , com.google.android.material.button.MaterialButton whiteListButton
        , android.widget.TextView whiteListDetails
        , androidx.appcompat.widget.AppCompatImageView whiteListTick
        , android.widget.TextView whiteListTitle
    ) {
        // _localFieldCount sizes the base's observed-field table. The parameter list after it must
        // stay sorted, so a new view named, say, launchButton would go between divider3 and
        // launchDetails in both this list and the subclass call.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies a parameter into the same-named field; a swapped argument of the
        // same type, such as two TextViews, compiles but wires the wrong view.
        this.activityButton = activityButton;
        this.activityDetails = activityDetails;
        this.activityPermissionGroup = activityPermissionGroup;
        this.activityTick = activityTick;
        this.activityTitle = activityTitle;
        this.autoStartGroup = autoStartGroup;
        this.autoStartUpButton = autoStartUpButton;
        this.divider = divider;
        this.divider0 = divider0;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.launchDetails = launchDetails;
        this.launchTick = launchTick;
        this.launchTitle = launchTitle;
        this.locationButton = locationButton;
        this.locationDetails = locationDetails;
        this.locationSettingButton = locationSettingButton;
        this.locationSettingDetails = locationSettingDetails;
        this.locationSettingGroup = locationSettingGroup;
        this.locationSettingTick = locationSettingTick;
        this.locationSettingTitle = locationSettingTitle;
        this.locationTick = locationTick;
        this.locationTitle = locationTitle;
        this.scroll = scroll;
        this.skipButton = skipButton;
        this.topAppBar = topAppBar;
        this.whiteListButton = whiteListButton;
        this.whiteListDetails = whiteListDetails;
        this.whiteListTick = whiteListTick;
        this.whiteListTitle = whiteListTitle;
    }
    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Adds DataBindingUtil's default component and delegates.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOnboardingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only lends layout parameters; with true, the tree is added
        // to it.
        return ViewDataBinding.<FragmentOnboardingBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_onboarding, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default component, then the parentless inflate.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOnboardingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false: the root view is left unattached, with no parent layout
        // parameters.
        return ViewDataBinding.<FragmentOnboardingBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_onboarding, null, false, component);
    }
    public static FragmentOnboardingBinding bind(@NonNull android.view.View view) {
        // Defaults the component and takes the deprecated path.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentOnboardingBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of a fragment_onboarding layout.
        return (FragmentOnboardingBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_onboarding);
    }
}
