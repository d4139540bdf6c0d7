/*
 * Base binding for the QR reader layout. It exposes the layout's frame, image button, scanner view
 * and toolbar as final fields that the constructor sets once, and it offers static inflate and
 * bind entry points. The inflate overloads that take no component pass DataBindingUtil's default
 * component on to the deprecated overloads, which call ViewDataBinding.inflateInternal with
 * R.layout.fragment_qr_reader. bind(view) likewise goes through bind(component, view, layout id)
 * and casts the result.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentQrReaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout frameQr;
    @NonNull
    public final com.google.android.material.button.MaterialButton openImageButton;
    @NonNull
    public final me.dm7.barcodescanner.zxing.ZXingScannerView scannerView;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    /**
     * The views arrive as arguments, so this class never looks them up itself; a subclass must
     * pass them in this exact parameter order.
     */
    protected FragmentQrReaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout frameQr
        , com.google.android.material.button.MaterialButton openImageButton
        , me.dm7.barcodescanner.zxing.ZXingScannerView scannerView
        , com.google.android.material.appbar.MaterialToolbar topAppBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameQr = frameQr;
        this.openImageButton = openImageButton;
        this.scannerView = scannerView;
        this.topAppBar = topAppBar;
    }
    @NonNull
    public static FragmentQrReaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentQrReaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentQrReaderBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_qr_reader, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentQrReaderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentQrReaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the returned root is detached and the
        // caller must add it to a hierarchy.
        return ViewDataBinding.<FragmentQrReaderBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_qr_reader, null, false, component);
    }
    public static FragmentQrReaderBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentQrReaderBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes the binding resolved for this layout id is a FragmentQrReaderBinding.
        return (FragmentQrReaderBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_qr_reader);
    }
}
