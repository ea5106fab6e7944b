/*
 * Ties the dialog_barcode layout to typed fields. inflate builds the view tree and hands its root
 * to bind, which looks up content and toolbar by id and wraps them with the root. The binding
 * holds only these three views, set once in the constructor, and getRoot returns the root for the
 * caller to use as the dialog's view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * Binding for R.layout.dialog_barcode. content is the container each barcode type inflates its own
 * view_barcode_* layout into.
 */
public final class DialogBarcodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final Toolbar toolbar;

    private DialogBarcodeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.content = content;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for no parent and no attaching, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is passed as false so the returned view is the layout root and not
        // parent; attaching happens separately below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_barcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBarcodeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires rootView to be a LinearLayout, so bind must be given this
            // layout's root.
            return new DialogBarcodeBinding((LinearLayout) rootView, content, toolbar);
        }
        // getResourceName turns the int id into its resource name for the message, so a layout
        // lacking the toolbar names the toolbar id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
