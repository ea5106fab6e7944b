/*
 * Binds the dialog_ip_address layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up the connect button, the IP text field, the
 * progress bar and the toolbar by id, then stores them with the root. Callers either inflate a
 * fresh tree or pass an already inflated root to bind, and both paths end in the same checks, so a
 * returned object always holds all four views. If any required id is missing, bind throws instead
 * of returning a partial binding.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogIpAddressBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the return type to
     * CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Button connectButton;

    @NonNull
    public final TextInputEditText ipAddressTextView;

    @NonNull
    public final ProgressBar printerSearchProgressBar;

    @NonNull
    public final Toolbar toolbar;

    private DialogIpAddressBinding(@NonNull CoordinatorLayout rootView, @NonNull Button connectButton,
            @NonNull TextInputEditText ipAddressTextView, @NonNull ProgressBar printerSearchProgressBar,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.connectButton = connectButton;
        this.ipAddressTextView = ipAddressTextView;
        this.printerSearchProgressBar = printerSearchProgressBar;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogIpAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogIpAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach forced to false lets the inflater take layout params from the
        // parent without adding the view. Attaching happens on the next lines, so bind always
        // receives the layout's own root rather than the parent. When attachToParent is true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.dialog_ip_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogIpAddressBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.connectButton;
            Button connectButton = ViewBindings.findChildViewById(rootView, id);
            if (connectButton == null) {
                break missingId;
            }

            id = R.id.ipAddressTextView;
            TextInputEditText ipAddressTextView = ViewBindings.findChildViewById(rootView, id);
            if (ipAddressTextView == null) {
                break missingId;
            }

            id = R.id.printerSearchProgressBar;
            ProgressBar printerSearchProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (printerSearchProgressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the root to be a CoordinatorLayout; any other root type throws
            // ClassCastException.
            return new DialogIpAddressBinding((CoordinatorLayout) rootView, connectButton, ipAddressTextView,
                    printerSearchProgressBar, toolbar);
        }
        // Reached only through a break, so id holds the first missing view. For example, a layout
        // without the progress bar yields a message naming the printerSearchProgressBar resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
