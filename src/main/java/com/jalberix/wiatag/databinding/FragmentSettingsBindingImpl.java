/*
 * Binds the settings screen's views to typed fields once, at construction. The public constructor
 * has mapBindings walk the inflated hierarchy and put each view whose id is in sViewsWithIds into
 * the array slot given there. The private constructor then casts those slots and hands them to the
 * base class. The layout has no variables or observed fields, so the dirty flag only records
 * whether the rebind scheduled by construction or invalidateAll has run.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalberix.wiatag.R;

/**
 * View-only binding for the settings layout, with no variables or observed fields.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array. The private constructor reads these slot
     * numbers by index, so changing one means changing both and the array size.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root view, and the mapped views use slots 1 to 22.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topAppBar, 1);
        sViewsWithIds.put(R.id.topDivider, 2);
        sViewsWithIds.put(R.id.settingsScroll, 3);
        sViewsWithIds.put(R.id.unitInfoLayout, 4);
        sViewsWithIds.put(R.id.userName, 5);
        sViewsWithIds.put(R.id.uid, 6);
        sViewsWithIds.put(R.id.host, 7);
        sViewsWithIds.put(R.id.port, 8);
        sViewsWithIds.put(R.id.checkBoxTcp, 9);
        sViewsWithIds.put(R.id.checkBoxPush, 10);
        sViewsWithIds.put(R.id.modesButton, 11);
        sViewsWithIds.put(R.id.widgetsButton, 12);
        sViewsWithIds.put(R.id.scheduleButton, 13);
        sViewsWithIds.put(R.id.nfcButton, 14);
        sViewsWithIds.put(R.id.nfcAutoSendButton, 15);
        sViewsWithIds.put(R.id.sendLogsButton, 16);
        sViewsWithIds.put(R.id.documentationButton, 17);
        sViewsWithIds.put(R.id.troubleshootingButton, 18);
        sViewsWithIds.put(R.id.logoutButton, 19);
        sViewsWithIds.put(R.id.versionText, 20);
        sViewsWithIds.put(R.id.progressLayout, 21);
        sViewsWithIds.put(R.id.progressBar, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 23 is the highest slot, 22, plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * For example, the table puts checkBoxPush in slot 10, and it comes first alphabetically, so
     * bindings[10] is the first view argument. Passing 0 as the local field count means no
     * observed fields.
     */
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical order, not slot order.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[9]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[19]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[11]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[15]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[22]
            , (android.widget.FrameLayout) bindings[21]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[13]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[16]
            , (android.widget.ScrollView) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.view.View) bindings[2]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[20]
            , (com.jalberix.wiatag.presentation.views.SettingsMenuItem) bindings[12]
            );
        // Slot 0 holds the root, which must be a ConstraintLayout or this cast fails.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag before the binding is stored on it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so hasPendingBindings reports
        // true until executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0, the one flag this binding uses. It is written under the lock
                // because hasPendingBindings and executeBindings read and clear it under the same
                // monitor.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flag; in this class only
            // invalidateAll sets it again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change notification never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to apply, running the bindings only clears the flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
