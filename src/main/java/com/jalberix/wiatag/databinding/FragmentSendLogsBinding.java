/*
 * Base binding for the send-logs layout. It holds two SettingsMenuItem views, a ProgressBar, a
 * FrameLayout, a toolbar and a divider View as final fields that the constructor sets once. The
 * static inflate overloads that have no component use DataBindingUtil's default component and then
 * inflate R.layout.fragment_send_logs through ViewDataBinding.inflateInternal. The bind overloads
 * route an existing view through the same layout id and cast the binding that comes back.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSendLogsBinding extends ViewDataBinding {
    /**
     * Typed as the app's own SettingsMenuItem view, so the layout must use that exact class at
     * this id or the subclass's cast fails.
     */
    @NonNull
    public final com.jalberix.wiatag.presentation.views.SettingsMenuItem mailButton;
    @NonNull
    public final android.widget.ProgressBar progress;
    @NonNull
    public final android.widget.FrameLayout sendLogsAlertsInfo;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    @NonNull
    public final android.view.View topDivider;
    @NonNull
    public final com.jalberix.wiatag.presentation.views.SettingsMenuItem wiatagButton;
    /**
     * The parameter order is fixed: a subclass passes each view by position, and this constructor
     * only stores the references.
     */
    protected FragmentSendLogsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.jalberix.wiatag.presentation.views.SettingsMenuItem mailButton
        , android.widget.ProgressBar progress
        , android.widget.FrameLayout sendLogsAlertsInfo
        , com.google.android.material.appbar.MaterialToolbar topAppBar
        , android.view.View topDivider
        , com.jalberix.wiatag.presentation.views.SettingsMenuItem wiatagButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mailButton = mailButton;
        this.progress = progress;
        this.sendLogsAlertsInfo = sendLogsAlertsInfo;
        this.topAppBar = topAppBar;
        this.topDivider = topDivider;
        this.wiatagButton = wiatagButton;
    }
    @NonNull
    public static FragmentSendLogsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSendLogsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSendLogsBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_send_logs, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSendLogsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSendLogsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Null parent and attachToRoot false leave the root unattached for the caller to place.
        return ViewDataBinding.<FragmentSendLogsBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_send_logs, null, false, component);
    }
    public static FragmentSendLogsBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSendLogsBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The layout id selects which binding is resolved, and the cast assumes it is this type.
        return (FragmentSendLogsBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_send_logs);
    }
}
