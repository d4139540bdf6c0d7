/*
 * Generated binding for the widget-setting sheet, which declares no variables or binding
 * expressions. mapBindings walks the root and fills a 21-slot array: slot 0 is the root
 * ConstraintLayout and slots 1 to 20 are the views keyed by id in sViewsWithIds. The private
 * constructor casts each slot into the superclass field it belongs to. The dirty-flag methods only
 * record whether a rebind is pending.
 */
package com.jalberix.wiatag.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.R;

public class FragmentBottomSheetDialogWidgetSettingBindingImpl extends FragmentBottomSheetDialogWidgetSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow the order of the views in this map, while the superclass constructor takes
        // fields alphabetically; the two meet only through the indices in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dragView, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(es.loclogpro.logmovil.R.id.topDivider, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.widgetName, 5);
        sViewsWithIds.put(R.id.switchMaterial, 6);
        sViewsWithIds.put(R.id.inputLayout, 7);
        sViewsWithIds.put(R.id.inputLabel, 8);
        sViewsWithIds.put(R.id.inputEditText, 9);
        sViewsWithIds.put(R.id.switchField, 10);
        sViewsWithIds.put(R.id.widgetTypeLabel, 11);
        sViewsWithIds.put(R.id.smallView, 12);
        sViewsWithIds.put(R.id.smallIcon, 13);
        sViewsWithIds.put(R.id.smallContext, 14);
        sViewsWithIds.put(R.id.bigView, 15);
        sViewsWithIds.put(R.id.bigIcon, 16);
        sViewsWithIds.put(R.id.bigContext, 17);
        sViewsWithIds.put(R.id.inputContextOne, 18);
        sViewsWithIds.put(R.id.inputContextTwo, 19);
        sViewsWithIds.put(R.id.guideline, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBottomSheetDialogWidgetSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 counts the root plus twenty mapped views and must exceed the highest slot, 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentBottomSheetDialogWidgetSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are read out of slot order to match the superclass parameters: bigContext
        // comes first from bindings[17], then bigIcon from 16 and bigView from 15. Changing a put
        // above without changing these indices would cast the wrong view or fail.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (com.google.android.material.card.MaterialCardView) bindings[15]
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[18]
            , (com.google.android.material.card.MaterialCardView) bindings[19]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (com.google.android.material.card.MaterialCardView) bindings[12]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[10]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            );
        // The root's layout tag is cleared, then setRootTag attaches this binding so later lookups
        // on the view find it, and invalidateAll queues a first pass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 replaces the all-ones initial value, marking the single dirty state;
                // requestRebind schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean invalidateAll ran and executeBindings has not yet cleared them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is accepted and true is returned without storing
        // anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
