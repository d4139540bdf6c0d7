/*
 * Builds the map binding from an inflated tree: mapBindings fills an eight-slot array from
 * sViewsWithIds, and the private constructor casts slots 1 to 6 to their view types. Slot 7, the
 * include root, is wrapped in its own binding. No variables or expressions exist, so the remaining
 * methods only set and clear the dirty flag that marks a pending pass.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalberix.wiatag.R;

/**
 * View-only binding for the map layout. The included SOS widget is bound with
 * ItemWidgetOnListBinding.bind when its root is found.
 */
public class FragmentMapBindingImpl extends FragmentMapBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root view, and the mapped views use slots 1 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frameLayout, 1);
        sViewsWithIds.put(R.id.mapView, 2);
        sViewsWithIds.put(R.id.compassImageView, 3);
        sViewsWithIds.put(R.id.targetImageView, 4);
        sViewsWithIds.put(R.id.layersImageView, 5);
        sViewsWithIds.put(R.id.widgetsRecyclerView, 6);
        // Slot 7 receives the root of the included layout, which is why the constructor binds it
        // instead of casting it.
        sViewsWithIds.put(R.id.sosWidget, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 8 is the highest slot, 7, plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * When slot 7 is null, bind is not called and sosWidget is set to null; otherwise
     * ItemWidgetOnListBinding.bind turns that view into a nested binding before the base
     * constructor runs.
     */
    private FragmentMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical order, not slot order.
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (com.jalberix.wiatag.presentation.views.CatchTouchFrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.gms.maps.MapView) bindings[2]
            , (bindings[7] != null) ? com.jalberix.wiatag.databinding.ItemWidgetOnListBinding.bind((android.view.View) bindings[7]) : null
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag before the binding is stored on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Puts a pass on the schedule; hasPendingBindings stays true until executeBindings clears
        // the flag.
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
            // Any nonzero value, the starting all-ones or the 0x1 set by invalidateAll, counts as
            // pending.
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
        // Nothing is observed, so field changes are always reported as ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag resets here; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
