/*
 * Ties the onboarding screen's inflated view tree to typed view fields. A static table gives each
 * view id a slot number, mapBindings fills an array of found views by those slots, and the private
 * constructor hands each slot to its parent field. The binding has no variables and watches no
 * objects, so its only state is a dirty-flag word guarded by the instance lock. invalidateAll
 * marks it dirty and asks for a rebind, and executeBindings just clears the flag, so
 * hasPendingBindings is true from construction until the first rebind pass runs.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalberix.wiatag.R;

public class FragmentOnboardingBindingImpl extends FragmentOnboardingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is kept for the root layout, so the ids take slots 1 through 30. A slot number
        // only means something together with the cast that reads it in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topAppBar, 1);
        sViewsWithIds.put(R.id.scroll, 2);
        sViewsWithIds.put(R.id.locationSettingGroup, 3);
        sViewsWithIds.put(R.id.locationSettingTitle, 4);
        sViewsWithIds.put(R.id.locationSettingDetails, 5);
        sViewsWithIds.put(R.id.locationSettingButton, 6);
        sViewsWithIds.put(R.id.locationSettingTick, 7);
        sViewsWithIds.put(R.id.divider0, 8);
        sViewsWithIds.put(R.id.locationTitle, 9);
        sViewsWithIds.put(R.id.locationDetails, 10);
        sViewsWithIds.put(es.loclogpro.logmovil.R.id.locationButton, 11);
        sViewsWithIds.put(R.id.locationTick, 12);
        sViewsWithIds.put(R.id.divider, 13);
        sViewsWithIds.put(R.id.activityPermissionGroup, 14);
        sViewsWithIds.put(R.id.activityTitle, 15);
        sViewsWithIds.put(R.id.activityDetails, 16);
        sViewsWithIds.put(R.id.activityTick, 17);
        sViewsWithIds.put(R.id.activityButton, 18);
        sViewsWithIds.put(R.id.divider2, 19);
        sViewsWithIds.put(R.id.whiteListTitle, 20);
        sViewsWithIds.put(R.id.whiteListDetails, 21);
        sViewsWithIds.put(R.id.whiteListTick, 22);
        sViewsWithIds.put(R.id.whiteListButton, 23);
        sViewsWithIds.put(R.id.divider3, 24);
        sViewsWithIds.put(R.id.autoStartGroup, 25);
        sViewsWithIds.put(R.id.launchTitle, 26);
        sViewsWithIds.put(R.id.launchDetails, 27);
        sViewsWithIds.put(R.id.launchTick, 28);
        sViewsWithIds.put(R.id.autoStartUpButton, 29);
        sViewsWithIds.put(R.id.skipButton, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOnboardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the 30 id slots plus the root slot. The count must be larger than the biggest slot
        // put above, or mapBindings has no array entry to store that view in.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentOnboardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are watched. The arguments follow
        // the parent constructor's parameter order, not slot order, so each cast must name the
        // slot its id got in the static block: the first argument is bindings[18], the view put
        // under R.id.activityButton.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.Group) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.Group) bindings[25]
            , (com.google.android.material.button.MaterialButton) bindings[29]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[24]
            , (android.widget.TextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ScrollView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[30]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (android.widget.TextView) bindings[20]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root layout's plain tag once mapping has used it; setRootTag then attaches
        // this binding to root so the bind methods can find it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, which here only clears the dirty flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for any id or value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no watched object ever requests a rebind, and with zero local
        // fields nothing is watched anyway.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag. No view property is written, so the views keep exactly what
        // inflation gave them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
