/*
 * Gives typed access to the CSV transfer screen: a RecyclerView for the file list and a toolbar
 * under a CoordinatorLayout root. inflate builds the view tree without attaching it, attaches it
 * by hand if asked, and passes the root to bind, which looks up both children in order and throws
 * on the first one missing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentTransferCsvBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Only held here; its adapter and layout manager are set elsewhere.
     */
    @NonNull
    public final RecyclerView csvFileListRecyclerView;

    @NonNull
    public final Toolbar toolbar;

    private FragmentTransferCsvBinding(@NonNull CoordinatorLayout rootView,
            @NonNull RecyclerView csvFileListRecyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.csvFileListRecyclerView = csvFileListRecyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTransferCsvBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attach drops layout_ attributes on the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTransferCsvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; parent must be non-null when attachToParent is true,
        // because addView is then called on it.
        View root = inflater.inflate(R.layout.fragment_transfer_csv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTransferCsvBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the error.
        int id;
        // Either lookup returning null leaves the block with id naming that view; with both found
        // the method returns inside the block.
        missingId: {
            id = R.id.csvFileListRecyclerView;
            RecyclerView csvFileListRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (csvFileListRecyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout root to be a CoordinatorLayout, otherwise
            // ClassCastException is thrown.
            return new FragmentTransferCsvBinding((CoordinatorLayout) rootView,
                    csvFileListRecyclerView, toolbar);
        }
        // Turns the failing ID into its full resource name, e.g. package:id/toolbar, for the
        // error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
