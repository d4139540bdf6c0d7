/*
 * Generated binding for the map-layer sheet, which has no variables or expressions. mapBindings
 * fills an 11-slot array: slot 0 is the root ConstraintLayout and slots 1 to 10 are the views
 * keyed in sViewsWithIds. The private constructor casts each slot into its superclass field.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

public class FragmentBottomSheetDialogMapLayersBindingImpl extends FragmentBottomSheetDialogMapLayersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put links a view id to its slot; slots must match the indices the private
        // constructor reads, e.g. layersRecycler is put at 10 and read from bindings[10].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusIcon, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(es.loclogpro.logmovil.R.id.topDivider, 3);
        sViewsWithIds.put(R.id.layersRadioGroup, 4);
        sViewsWithIds.put(R.id.googleDefaultRadioButton, 5);
        sViewsWithIds.put(R.id.googleSatelliteRadioButton, 6);
        sViewsWithIds.put(R.id.googleTerrainRadioButton, 7);
        sViewsWithIds.put(R.id.googleHybridRadioButton, 8);
        sViewsWithIds.put(R.id.openStreetRadioButton, 9);
        sViewsWithIds.put(R.id.layersRecycler, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBottomSheetDialogMapLayersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 counts the root plus ten mapped views and must exceed the highest slot, 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentBottomSheetDialogMapLayersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[7]
            , (android.widget.RadioGroup) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        // The layout tag on the root is cleared, and setRootTag then stores this binding on the
        // root, so a later bind on the same view finds it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 replaces the all-ones starting value of mDirtyFlags; requestRebind then
                // schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags stay nonzero from invalidateAll until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so any id returns true and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
