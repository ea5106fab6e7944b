/*
 * Connects the settings screen's view tree to typed fields and keeps one nested printer-part
 * binding in step with it. The static tables tell mapBindings where each view goes in a 28-slot
 * array: slot 1 contains an included part_printer layout stored at slot 5, and the listed IDs go
 * to slots 6 to 27. The constructor takes views from those slots, passes most to the superclass,
 * wraps slots 2 to 4 as divider bindings and registers the printer binding as a child. Dirty bits
 * in mDirtyFlags are set by invalidateAll and printer change callbacks, and executeBindings clears
 * them before rebinding the printer part.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvovan.ptouch.mobilecablelabeltool2.BR;

public class FragmentSettingBindingImpl extends FragmentSettingBinding {

    /**
     * Describes the included layouts for all 28 slots; only index 1 has an include entry.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 28 must equal the slot count passed to mapBindings in the public constructor and exceed
        // the highest index used below, 27.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(28);
        // The include named part_printer inside the view at slot 1 is inflated from
        // R.layout.part_printer and its binding stored at index 5, which the constructor reads as
        // bindings[5].
        sIncludes.setIncludes(1, 
            new String[] {"part_printer"},
            new int[] {5},
            new int[] {com.obvovan.ptouch.mobilecablelabeltool2.R.layout.part_printer});
        // Each entry maps a view ID to its slot, e.g. R.id.toolbar to 6, so the constructor finds
        // the toolbar at bindings[6] and casts it to Toolbar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.toolbar, 6);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.style_back_layout, 7);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.style_back, 8);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.firmUpdateView, 9);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.supportView, 10);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.transferCSVFileView, 11);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.linkWareView, 12);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.unitView, 13);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.unitValue, 14);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.defaultFontView, 15);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.defaultFontName, 16);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.alwaysUseZeroSwitch, 17);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.customFormView, 18);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.customFormDescriptionTextView, 19);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.keepCopiesView, 20);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.keepCopiesValue, 21);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.themeView, 22);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.themeValue, 23);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.regionView, 24);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.regionTextView, 25);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.helpView, 26);
        sViewsWithIds.put(com.obvovan.ptouch.mobilecablelabeltool2.R.id.infoView, 27);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * The three divider bindings are nullable because their root views at slots 2, 3 and 4 may be
     * absent, in which case the field stays null.
     */
    @Nullable
    private final com.obvovan.ptouch.mobilecablelabeltool2.databinding.DividerBinding mboundView11;
    @Nullable
    private final com.obvovan.ptouch.mobilecablelabeltool2.databinding.DividerBinding mboundView12;
    @Nullable
    private final com.obvovan.ptouch.mobilecablelabeltool2.databinding.DividerBinding mboundView13;

    /**
     * mapBindings walks root and fills an Object[28] ordered by sIncludes and sViewsWithIds, which
     * the private constructor then unpacks by index.
     */
    public FragmentSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the only one, id 0, is partPrinter, as
        // onFieldChange expects.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.SwitchCompat) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.TextView) bindings[21]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[12]
            , (com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartPrinterBinding) bindings[5]
            , (android.widget.TextView) bindings[25]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[23]
            , (android.widget.FrameLayout) bindings[22]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.FrameLayout) bindings[13]
            );
        // The two root-level views are kept here rather than in the superclass; their tags are
        // cleared after mapping has used them.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slots 2 to 4 hold the root views of divider includes, each wrapped with
        // DividerBinding.bind only when present.
        Object view11Root =  bindings[2];
        this.mboundView11 = view11Root != null ? com.obvovan.ptouch.mobilecablelabeltool2.databinding.DividerBinding.bind((android.view.View) view11Root) : null;
        Object view12Root =  bindings[3];
        this.mboundView12 = view12Root != null ? com.obvovan.ptouch.mobilecablelabeltool2.databinding.DividerBinding.bind((android.view.View) view12Root) : null;
        Object view13Root =  bindings[4];
        this.mboundView13 = view13Root != null ? com.obvovan.ptouch.mobilecablelabeltool2.databinding.DividerBinding.bind((android.view.View) view13Root) : null;
        // Makes partPrinter a child of this binding so that its change notifications reach
        // onFieldChange with local id 0.
        setContainedBinding(this.partPrinter);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Sets the initial dirty state and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every access to mDirtyFlags after construction takes this monitor, so a flag set by a
        // change callback is not lost against a concurrent clear.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        partPrinter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (partPrinter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        partPrinter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is partPrinter; any other id reports that nothing changed.
        switch (localFieldId) {
            case 0 :
                return onChangePartPrinter((com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartPrinterBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePartPrinter(com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartPrinterBinding PartPrinter, int fieldId) {
        // Only a whole-binding invalidation sets flag 0 and asks for a rebind; notifications about
        // a single field of the printer binding return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears all bits, including the all-ones starting value of mDirtyFlags, because this
            // layout has no expressions of its own to evaluate.
            mDirtyFlags = 0;
        }
        // Runs the printer binding's pending work as part of this binding's pass.
        executeBindingsOn(partPrinter);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): partPrinter
        flag 1 (0x2L): null
    flag mapping end*/
}
