/*
 * Base binding for the settings layout. It holds 22 views from R.layout.fragment_settings as final
 * fields: CheckBoxes, TextViews, SettingsMenuItem entries, a logout MaterialButton, a ProgressBar
 * with its FrameLayout, a ScrollView, a LinearLayout, a toolbar and a divider. The constructor
 * stores every view once, and nothing here changes them afterwards. The inflate overloads without
 * a component pass DataBindingUtil's default component on to overloads that call
 * ViewDataBinding.inflateInternal. The bind overloads resolve an existing view by the same layout
 * id and cast the result to this type.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
    /**
     * Plain CheckBox fields; nothing in the binding observes their checked state, so the caller
     * has to read or listen to them directly.
     */
    @NonNull
    public final android.widget.CheckBox checkBoxPush;
    @NonNull
    public final android.widget.CheckBox checkBoxTcp;
    @NonNull
    public final com.jalberix.wiatag.presentation.views.SettingsMenuItem documentationButton;
    @NonNull
    public final android.widget.TextView host;
    @NonNull
    public final com.google.android.material.button.MaterialButton logoutButton;
    @NonNull
    public final com.jalberix.wiatag.presentation.views.SettingsMenuItem modesButton;
    @NonNull
    public final com.jalberix.wiatag.presentation.views.SettingsMenuItem nfcAutoSendButton;
    @NonNull
    public final com.jalberix.wiatag.presentation.views.SettingsMenuItem nfcButton;
    @NonNull
    public final android.widget.TextView port;
    /**
     * A ProgressBar that has its own field, separate from the FrameLayout below that contains it
     * or stands beside it in the layout.
     */
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.FrameLayout progressLayout;
    @NonNull
    public final com.jalberix.wiatag.presentation.views.SettingsMenuItem scheduleButton;
    @NonNull
    public final com.jalberix.wiatag.presentation.views.SettingsMenuItem sendLogsButton;
    @NonNull
    public final android.widget.ScrollView settingsScroll;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    @NonNull
    public final android.view.View topDivider;
    @NonNull
    public final com.jalberix.wiatag.presentation.views.SettingsMenuItem troubleshootingButton;
    /**
     * uid, userName, host, port and versionText are plain TextViews, so their text is set by the
     * caller and never by a binding expression.
     */
    @NonNull
    public final android.widget.TextView uid;
    @NonNull
    public final android.widget.LinearLayout unitInfoLayout;
    @NonNull
    public final android.widget.TextView userName;
    @NonNull
    public final android.widget.TextView versionText;
    @NonNull
    public final com.jalberix.wiatag.presentation.views.SettingsMenuItem widgetsButton;
    /**
     * The fields and these parameters both run alphabetically by name, from checkBoxPush to
     * widgetsButton. A subclass passes the views by position, so a new view must go into both
     * lists at the same alphabetical place, and two neighbours of the same type swapped by mistake
     * would compile but bind the wrong view.
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkBoxPush
        , android.widget.CheckBox checkBoxTcp
        , com.jalberix.wiatag.presentation.views.SettingsMenuItem documentationButton
        , android.widget.TextView host
        , com.google.android.material.button.MaterialButton logoutButton
        , com.jalberix.wiatag.presentation.views.SettingsMenuItem modesButton
        , com.jalberix.wiatag.presentation.views.SettingsMenuItem nfcAutoSendButton
        , com.jalberix.wiatag.presentation.views.SettingsMenuItem nfcButton
        , android.widget.TextView port
        , android.widget.ProgressBar progressBar
        , android.widget.FrameLayout progressLayout
        , com.jalberix.wiatag.presentation.views.SettingsMenuItem scheduleButton
        , com.jalberix.wiatag.presentation.views.SettingsMenuItem sendLogsButton
        , android.widget.ScrollView settingsScroll
        , com.google.android.material.appbar.MaterialToolbar topAppBar
        , android.view.View topDivider
        , com.jalberix.wiatag.presentation.views.SettingsMenuItem troubleshootingButton
        , android.widget.TextView uid
        , android.widget.LinearLayout unitInfoLayout
        , android.widget.TextView userName
        , android.widget.TextView versionText
        , com.jalberix.wiatag.presentation.views.SettingsMenuItem widgetsButton
    ) {
        // The views are stored only after the base constructor has taken the root and the local
        // field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBoxPush = checkBoxPush;
        this.checkBoxTcp = checkBoxTcp;
        this.documentationButton = documentationButton;
        this.host = host;
        this.logoutButton = logoutButton;
        this.modesButton = modesButton;
        this.nfcAutoSendButton = nfcAutoSendButton;
        this.nfcButton = nfcButton;
        this.port = port;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.scheduleButton = scheduleButton;
        this.sendLogsButton = sendLogsButton;
        this.settingsScroll = settingsScroll;
        this.topAppBar = topAppBar;
        this.topDivider = topDivider;
        this.troubleshootingButton = troubleshootingButton;
        this.uid = uid;
        this.unitInfoLayout = unitInfoLayout;
        this.userName = userName;
        this.versionText = versionText;
        this.widgetsButton = widgetsButton;
    }
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Adds the default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id fixes which binding class inflateInternal produces, and that class must be
        // a FragmentSettingsBinding.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_settings, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // No parent is given, so this form suits callers that attach the root themselves.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Null parent and attachToRoot false: the root comes back detached, and no parent is used
        // to build its layout params.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_settings, null, false, component);
    }
    public static FragmentSettingsBinding bind(@NonNull android.view.View view) {
        // Uses the default component for a view that has already been inflated.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSettingsBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must come from fragment_settings, because that layout id decides which binding
        // is resolved before the cast.
        return (FragmentSettingsBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_settings);
    }
}
