/*
 * Concrete binding for the main layout. In one pass, the constructor collects the root and each
 * id-listed view from the inflated tree, wraps the tracking section in its own binding and passes
 * everything to the parent. With no variables or observables, binding reduces to a flag.
 * invalidateAll sets it, hasPendingBindings reports it and executeBindings clears it under the
 * instance lock, without updating any view.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

public class FragmentMainBindingImpl extends FragmentMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null, so slot 1 reaches the constructor as a plain view rather than as a resolved
        // included binding.
        sIncludes = null;
        // Slot 0 is the CoordinatorLayout root, so the 12 ids take slots 1 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.trackingSection, 1);
        sViewsWithIds.put(R.id.topAppBar, 2);
        sViewsWithIds.put(R.id.fragmentFrame, 3);
        sViewsWithIds.put(R.id.alertsLinearLayout, 4);
        sViewsWithIds.put(R.id.alertsInfo, 5);
        sViewsWithIds.put(R.id.alertsWarning, 6);
        sViewsWithIds.put(R.id.blackBox, 7);
        sViewsWithIds.put(R.id.errorCard, 8);
        sViewsWithIds.put(R.id.blackBoxLayout, 9);
        sViewsWithIds.put(R.id.enveloperIcon, 10);
        sViewsWithIds.put(R.id.unsentMessagesTextView, 11);
        sViewsWithIds.put(R.id.errorTextView, 12);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 13 slots: the root plus 12 ids. For example, R.id.errorTextView maps to
        // 12, so bindings[12] becomes errorTextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, and the arguments follow the parent's
        // parameter order. Slot 1 is wrapped through ViewTrackingBottomSheetBinding.bind when
        // present and passed as null otherwise.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.FrameLayout) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            , (bindings[1] != null) ? com.jalberix.wiatag.databinding.ViewTrackingBottomSheetBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root's tag; setRootTag then records this binding on the root so lookups on
        // that view return this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is used because no variables exist, so 1 means rebind everything.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // There are no variables: any id is accepted, the value is ignored and true is
            // returned.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change dirties the binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This is the entire binding pass; no view or nested binding is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
