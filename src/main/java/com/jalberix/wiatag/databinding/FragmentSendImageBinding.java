/*
 * Base binding for the send-image layout. It holds six views from that layout, including a
 * FrameLayout, an EditText, a MaterialButton, an ImageView, a TextView and a toolbar, as final
 * fields that the constructor sets once. The static inflate overloads without a component fill in
 * DataBindingUtil's default component and then call ViewDataBinding.inflateInternal with
 * R.layout.fragment_send_image. The bind overloads resolve an existing view through the same
 * layout id and cast the result to this type.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSendImageBinding extends ViewDataBinding {
    /**
     * A FrameLayout, not a button class, so any click handling relies on the plain View listener
     * API.
     */
    @NonNull
    public final android.widget.FrameLayout addTextButton;
    @NonNull
    public final android.widget.EditText addTextEditText;
    @NonNull
    public final com.google.android.material.button.MaterialButton sendButton;
    @NonNull
    public final android.widget.ImageView sendImagePreview;
    @NonNull
    public final android.widget.TextView sendImageTextView;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    /**
     * A subclass supplies the views already cast, in this parameter order; swapping two arguments
     * of the same type would go unnoticed and bind the wrong view.
     */
    protected FragmentSendImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout addTextButton
        , android.widget.EditText addTextEditText
        , com.google.android.material.button.MaterialButton sendButton
        , android.widget.ImageView sendImagePreview
        , android.widget.TextView sendImageTextView
        , com.google.android.material.appbar.MaterialToolbar topAppBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addTextButton = addTextButton;
        this.addTextEditText = addTextEditText;
        this.sendButton = sendButton;
        this.sendImagePreview = sendImagePreview;
        this.sendImageTextView = sendImageTextView;
        this.topAppBar = topAppBar;
    }
    @NonNull
    public static FragmentSendImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Adds the default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSendImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSendImageBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_send_image, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSendImageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSendImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the root comes back detached.
        return ViewDataBinding.<FragmentSendImageBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_send_image, null, false, component);
    }
    public static FragmentSendImageBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentSendImageBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Works only on a view inflated from fragment_send_image, since the layout id decides
        // which binding is resolved before the cast.
        return (FragmentSendImageBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_send_image);
    }
}
