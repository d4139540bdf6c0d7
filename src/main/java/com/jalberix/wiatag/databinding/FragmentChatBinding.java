/*
 * Holds the two views of the chat layout that have ids, plus the factories that inflate or bind
 * R.layout.fragment_chat through ViewDataBinding. The overloads without a component forward to the
 * deprecated ones with DataBindingUtil's default component, so every path ends in inflateInternal
 * or bind with the same layout id.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the chat layout binding. chatView is the container handed to the chat library,
 * which looks up its own views inside it.
 */
public abstract class FragmentChatBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout chatView;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar topAppBar;
    /**
     * Views are assigned in alphabetical field order. A subclass must pass them in this order,
     * independent of their layout position.
     */
    protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout chatView
        , com.google.android.material.appbar.MaterialToolbar topAppBar
    ) {
        // _localFieldCount comes from the subclass, and the two fields are set once here and never
        // replaced.
        super(_bindingComponent, _root, _localFieldCount);
        this.chatView = chatView;
        this.topAppBar = topAppBar;
    }
    /**
     * Inflates using root's layout parameters. With attachToRoot false, the caller must add the
     * root view to a parent itself.
     */
    @NonNull
    public static FragmentChatBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentChatBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_chat, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentChatBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, so the returned root is detached and gets no layout
     * parameters from a parent.
     */
    @NonNull
    @Deprecated
    public static FragmentChatBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, com.jalberix.wiatag.R.layout.fragment_chat, null, false, component);
    }
    /**
     * Uses the default component to bind a fragment_chat root that is already inflated.
     */
    public static FragmentChatBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentChatBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of a fragment_chat layout.
        return (FragmentChatBinding)bind(component, view, com.jalberix.wiatag.R.layout.fragment_chat);
    }
}
