/*
 * Concrete binding for the printer row. The constructor maps the layout's views into an array
 * once, assigns the parent's fields from fixed slots and marks the binding dirty. The layout
 * declares no variables or observed fields, so a rebind only clears the dirty flag.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public class PartPrinterBindingImpl extends PartPrinterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each child view ID to its slot in the bindings array. Slot 0 is not listed because
        // it holds the root, which is found by its tag, so six slots cover 0 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.printerImageView, 1);
        sViewsWithIds.put(R.id.printerNameTextView, 2);
        sViewsWithIds.put(R.id.ipAddressTextView, 3);
        sViewsWithIds.put(R.id.selectedCheckImageView, 4);
        sViewsWithIds.put(R.id.connectingProgressBar, 5);
    }

    public PartPrinterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns six views, indexed by the slots
        // registered in the static table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PartPrinterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means nothing is observed. Indices follow the slot table; for
        // example, bindings[5] is the view with ID connectingProgressBar and bindings[0] is the
        // root.
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[5]
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (FrameLayout) bindings[0]
            , (ImageView) bindings[4]
            );
        // This clears the root's tag once mapping is done. setRootTag then records this binding on
        // the root view.
        this.printerView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting bit 0 under the lock and then requesting a rebind schedules executeBindings,
        // which resets the flag.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, executing only resets the flags, so hasPendingBindings then
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
