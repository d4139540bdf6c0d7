/*
 * Concrete binding for the custom mode settings layout. Its constructor walks the inflated tree
 * once, collecting the root and every view whose id is listed in a static table, and passes them
 * to the parent constructor as typed arguments. The layout declares no variables or observable
 * fields, so the dirty-flag cycle only clears itself. invalidateAll sets a flag and requests a
 * rebind, hasPendingBindings reports the flag, and executeBindings resets it without touching any
 * view. Reads and writes of the flag happen under the instance lock.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

public class FragmentCustomModeSettingsBindingImpl extends FragmentCustomModeSettingsBinding {

    /**
     * Null, so mapBindings treats no child as an included layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is reserved
        // for the root, so these ids take slots 1 to 21, one per field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topAppBar, 1);
        sViewsWithIds.put(es.loclogpro.logmovil.R.id.topDivider, 2);
        sViewsWithIds.put(R.id.trackingTitle, 3);
        sViewsWithIds.put(R.id.trackingDetails, 4);
        sViewsWithIds.put(R.id.dataCollectionTitle, 5);
        sViewsWithIds.put(R.id.dataCollectionEditText, 6);
        sViewsWithIds.put(es.loclogpro.logmovil.R.id.dataCollectionUnitsSpinner, 7);
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.dataSendingTitle, 9);
        sViewsWithIds.put(R.id.dataSendingEditText, 10);
        sViewsWithIds.put(es.loclogpro.logmovil.R.id.dataSendingUnitsSpinner, 11);
        sViewsWithIds.put(es.loclogpro.logmovil.R.id.heartbeatButton, 12);
        sViewsWithIds.put(R.id.heartBeatModeDetails, 13);
        sViewsWithIds.put(R.id.divider2, 14);
        sViewsWithIds.put(R.id.filtrationTitle, 15);
        sViewsWithIds.put(R.id.filtrationDetails, 16);
        sViewsWithIds.put(R.id.maxAccuracyButton, 17);
        sViewsWithIds.put(es.loclogpro.logmovil.R.id.byTimeButton, 18);
        sViewsWithIds.put(R.id.byDistanceButton, 19);
        sViewsWithIds.put(R.id.bySpeedButton, 20);
        sViewsWithIds.put(R.id.byCourseButton, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCustomModeSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 22 slots: the root in slot 0 plus the 21 ids in sViewsWithIds. mapBindings
        // fills slot n with the view whose id maps to n. For example, R.id.byCourseButton maps to
        // 21, so bindings[21] is the first view argument passed to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentCustomModeSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. The view arguments follow the parent's
        // parameter order, not slot order, so each index is looked up from the id table.
        super(bindingComponent, root, 0
            , (com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem) bindings[21]
            , (com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem) bindings[19]
            , (com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem) bindings[20]
            , (com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem) bindings[18]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[7]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[11]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem) bindings[12]
            , (com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem) bindings[17]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag before setRootTag stores this binding on the root, so a later
        // lookup on that view finds this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind. The field initializer for
        // mDirtyFlags ran right after super returned, so this overwrites its all-ones value with
        // 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings clears under the same lock;
        // requestRebind is called outside it.
        synchronized(this) {
                // Only bit 0 is used because there are no variables, so 0x1L means rebind
                // everything.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so this is true from construction until executeBindings clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // The layout has no variables: every id is accepted, the value is ignored and true is
            // returned.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to write to views, so clearing the flags is the whole
            // binding pass; afterwards hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
