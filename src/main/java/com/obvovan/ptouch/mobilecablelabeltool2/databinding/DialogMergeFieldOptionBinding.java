/*
 * Binds the dialog_merge_field_option layout, whose root is a FrameLayout, to twelve typed fields.
 * These are an offset switch with its label, two parallel sets of offset text views, offset title
 * text views, offset containers and increment radio buttons, plus a radio group and a toolbar.
 * inflate builds the tree and passes its root to bind, which resolves every id in a fixed order.
 * The binding is constructed only when all twelve views are present. The first id that cannot be
 * found ends the lookup and is reported by resource name in a NullPointerException, so callers
 * never receive a binding with a null field.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class DialogMergeFieldOptionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat enableOffsetSwitch;

    @NonNull
    public final TextView enableOffsetTextView;

    @NonNull
    public final TextView numberingOffsetTextView;

    /**
     * Second of a pair with numberingOffsetTextView. The two have separate ids and are looked up
     * independently, so either one can be the reported missing view.
     */
    @NonNull
    public final TextView numberingOffsetTextView2;

    @NonNull
    public final TextView numberingOffsetTitleTextView;

    @NonNull
    public final TextView numberingOffsetTitleTextView2;

    @NonNull
    public final LinearLayout numberingTheOffsetView;

    @NonNull
    public final LinearLayout numberingTheOffsetView2;

    /**
     * The field name turns the underscore in its id, radioButton_incrementedBy, into camel case.
     * The same holds for radioGroupNumbering, which comes from radio_group_numbering.
     */
    @NonNull
    public final RadioButton radioButtonIncrementedBy;

    @NonNull
    public final RadioButton radioButtonIncrementedBy2;

    @NonNull
    public final RadioGroup radioGroupNumbering;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters follow the same order as the fields and as the lookups in bind. The constructor
     * is private, so bind is the only way to create an instance.
     */
    private DialogMergeFieldOptionBinding(@NonNull FrameLayout rootView,
            @NonNull androidx.appcompat.widget.SwitchCompat enableOffsetSwitch,
            @NonNull TextView enableOffsetTextView, @NonNull TextView numberingOffsetTextView,
            @NonNull TextView numberingOffsetTextView2, @NonNull TextView numberingOffsetTitleTextView,
            @NonNull TextView numberingOffsetTitleTextView2, @NonNull LinearLayout numberingTheOffsetView,
            @NonNull LinearLayout numberingTheOffsetView2, @NonNull RadioButton radioButtonIncrementedBy,
            @NonNull RadioButton radioButtonIncrementedBy2, @NonNull RadioGroup radioGroupNumbering,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.enableOffsetSwitch = enableOffsetSwitch;
        this.enableOffsetTextView = enableOffsetTextView;
        this.numberingOffsetTextView = numberingOffsetTextView;
        this.numberingOffsetTextView2 = numberingOffsetTextView2;
        this.numberingOffsetTitleTextView = numberingOffsetTitleTextView;
        this.numberingOffsetTitleTextView2 = numberingOffsetTitleTextView2;
        this.numberingTheOffsetView = numberingTheOffsetView;
        this.numberingTheOffsetView2 = numberingTheOffsetView2;
        this.radioButtonIncrementedBy = radioButtonIncrementedBy;
        this.radioButtonIncrementedBy2 = radioButtonIncrementedBy2;
        this.radioGroupNumbering = radioGroupNumbering;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMergeFieldOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMergeFieldOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is forced to false so that root is the layout root itself. When attachToParent is
        // true, root is added to parent afterwards, so parent must not be null.
        View root = inflater.inflate(R.layout.dialog_merge_field_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMergeFieldOptionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Checks run in declaration order, so when several ids are absent only the earliest one is
        // reported. For example, if numberingOffsetTextView2 and toolbar are both missing, the
        // message names numberingOffsetTextView2 and toolbar is never looked up.
        missingId: {
            id = R.id.enableOffsetSwitch;
            androidx.appcompat.widget.SwitchCompat enableOffsetSwitch = ViewBindings.findChildViewById(rootView, id);
            if (enableOffsetSwitch == null) {
                break missingId;
            }

            id = R.id.enableOffsetTextView;
            TextView enableOffsetTextView = ViewBindings.findChildViewById(rootView, id);
            if (enableOffsetTextView == null) {
                break missingId;
            }

            id = R.id.numberingOffsetTextView;
            TextView numberingOffsetTextView = ViewBindings.findChildViewById(rootView, id);
            if (numberingOffsetTextView == null) {
                break missingId;
            }

            id = R.id.numberingOffsetTextView2;
            TextView numberingOffsetTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (numberingOffsetTextView2 == null) {
                break missingId;
            }

            id = R.id.numberingOffsetTitleTextView;
            TextView numberingOffsetTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (numberingOffsetTitleTextView == null) {
                break missingId;
            }

            id = R.id.numberingOffsetTitleTextView2;
            TextView numberingOffsetTitleTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (numberingOffsetTitleTextView2 == null) {
                break missingId;
            }

            id = R.id.numberingTheOffsetView;
            LinearLayout numberingTheOffsetView = ViewBindings.findChildViewById(rootView, id);
            if (numberingTheOffsetView == null) {
                break missingId;
            }

            id = R.id.numberingTheOffsetView2;
            LinearLayout numberingTheOffsetView2 = ViewBindings.findChildViewById(rootView, id);
            if (numberingTheOffsetView2 == null) {
                break missingId;
            }

            // The id keeps its underscore while the local variable and field use camel case.
            // Renaming the id in the layout means updating this reference, not the field name.
            id = R.id.radioButton_incrementedBy;
            RadioButton radioButtonIncrementedBy = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonIncrementedBy == null) {
                break missingId;
            }

            id = R.id.radioButton_incrementedBy2;
            RadioButton radioButtonIncrementedBy2 = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonIncrementedBy2 == null) {
                break missingId;
            }

            // The radio group is looked up after both radio buttons; each one is a separate lookup
            // by id.
            id = R.id.radio_group_numbering;
            RadioGroup radioGroupNumbering = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupNumbering == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout. Any other root type throws
            // ClassCastException, even after all twelve lookups have succeeded.
            return new DialogMergeFieldOptionBinding((FrameLayout) rootView, enableOffsetSwitch, enableOffsetTextView,
                    numberingOffsetTextView, numberingOffsetTextView2, numberingOffsetTitleTextView,
                    numberingOffsetTitleTextView2, numberingTheOffsetView, numberingTheOffsetView2,
                    radioButtonIncrementedBy, radioButtonIncrementedBy2, radioGroupNumbering, toolbar);
        }
        // Converts the numeric id left by the break into its resource name, so the exception
        // message points at the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
