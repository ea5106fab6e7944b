/*
 * Concrete binding for part_manually_printer_select_item with no variables and no observed fields,
 * so its binding cycle only clears a dirty flag. Construction maps the root into a one-slot array,
 * stores slot 0 as printerView, clears that view's tag, tags the root with this binding and calls
 * invalidateAll. invalidateAll sets mDirtyFlags to 1 and requests a rebind. executeBindings then
 * resets the flag to 0, after which hasPendingBindings returns false until the next invalidateAll.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PartManuallyPrinterSelectItemBindingImpl extends PartManuallyPrinterSelectItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public PartManuallyPrinterSelectItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is given room for one view, and the private constructor reads that single
        // slot, bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private PartManuallyPrinterSelectItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[0]
            );
        // Clears the tag on printerView, then setRootTag links this binding to the root view.
        this.printerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes the flag under this object's lock, the same lock that hasPendingBindings and
        // executeBindings hold when they read or clear it.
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
        // Returns true for any variableId, yet the value is not stored anywhere, so no later
        // binding step depends on it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag to 0 is the only work done here, and it makes hasPendingBindings
        // return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
