/*
 * Binds the dialog_label_setting layout. inflate produces the view tree, and bind collects a
 * content frame, a toolbar and two nested sections, divider and part_printer. The views of those
 * two sections are wrapped in their own DividerBinding and PartPrinterBinding objects. Lookups run
 * in a fixed order, and the first id that is not found stops binding with a NullPointerException
 * naming that resource.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class DialogLabelSettingBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout content;

    /**
     * Held as a nested binding rather than a plain view; its inner views are reached through that
     * binding's own fields.
     */
    @NonNull
    public final DividerBinding divider;

    @NonNull
    public final PartPrinterBinding partPrinter;

    @NonNull
    public final Toolbar toolbar;

    private DialogLabelSettingBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout content,
            @NonNull DividerBinding divider, @NonNull PartPrinterBinding partPrinter, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.content = content;
        this.divider = divider;
        this.partPrinter = partPrinter;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLabelSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLabelSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_label_setting, parent, false);
        // Inflating with attach set to false keeps root as the inflated layout root, which bind
        // needs. parent must not be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLabelSettingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.divider;
            // Looked up as a plain View because only the root of the nested section is needed
            // here; the next step hands it to DividerBinding.bind.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            // The outer binding keeps only this wrapper, not the raw divider view found above.
            DividerBinding binding_divider = DividerBinding.bind(divider);

            id = R.id.part_printer;
            View partPrinter = ViewBindings.findChildViewById(rootView, id);
            if (partPrinter == null) {
                break missingId;
            }
            // The part_printer section gets the same treatment as divider: its root view is found
            // by id and wrapped in a nested binding.
            PartPrinterBinding binding_partPrinter = PartPrinterBinding.bind(partPrinter);

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the root to be a CoordinatorLayout; any other root type throws
            // ClassCastException.
            return new DialogLabelSettingBinding((CoordinatorLayout) rootView, content, binding_divider,
                    binding_partPrinter, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
