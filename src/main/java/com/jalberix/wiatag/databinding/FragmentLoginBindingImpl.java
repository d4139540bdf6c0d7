/*
 * Concrete binding for the login layout. Its constructor scans the inflated tree once, gathering
 * the root and each view whose id appears in a static table, and passes them as typed arguments to
 * the parent. There are no variables or observable fields, so binding is only flag bookkeeping.
 * invalidateAll sets a flag and requests a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without updating any view. The flag is read and written under the
 * instance lock.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

public class FragmentLoginBindingImpl extends FragmentLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null, so mapBindings resolves no child as an included layout.
        sIncludes = null;
        // Gives slot numbers in the array that mapBindings returns. Slot 0 holds the
        // NestedScrollView root, so the 18 ids take slots 1 to 18.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login, 1);
        sViewsWithIds.put(R.id.inputsLayout, 2);
        sViewsWithIds.put(R.id.logoGroup, 3);
        sViewsWithIds.put(R.id.wiatagLogo, 4);
        sViewsWithIds.put(R.id.wiatagLogoText, 5);
        sViewsWithIds.put(R.id.uIdInputLayout, 6);
        sViewsWithIds.put(R.id.uidEditText, 7);
        sViewsWithIds.put(R.id.passInputLayout, 8);
        sViewsWithIds.put(R.id.passwordEdit, 9);
        sViewsWithIds.put(R.id.hostInputLayout, 10);
        sViewsWithIds.put(R.id.hostEditText, 11);
        sViewsWithIds.put(R.id.portInputLayout, 12);
        sViewsWithIds.put(R.id.portEditText, 13);
        sViewsWithIds.put(R.id.loginButton, 14);
        sViewsWithIds.put(R.id.loginByUserButton, 15);
        sViewsWithIds.put(R.id.localHostingRadioGroup, 16);
        sViewsWithIds.put(R.id.qrButton, 17);
        sViewsWithIds.put(com.jalberix.chat.R.id.progressBar, 18);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 19 slots: the root plus 18 ids. For example, R.id.loginButton maps to 14,
        // so bindings[14] becomes the loginButton argument, sixth in the parent's order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. The arguments follow the parent's
        // parameter order, so the indexes jump around the table.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.jalberix.wiatag.presentation.views.SegmentControlView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (android.widget.ProgressBar) bindings[18]
            , (com.google.android.material.button.MaterialButton) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag; setRootTag then stores this binding on the root so lookups on
        // that view return this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 1 and schedules the first rebind. The field
        // initializer ran right after super returned, before this call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guards mDirtyFlags, which executeBindings clears under the same lock; requestRebind runs
        // outside the lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, since invalidateAll always leaves
            // the value 1.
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
        // Nothing is observed, so no field change dirties the binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This is the whole binding pass, because there are no expressions to apply to views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
