/*
 * Wraps the dialog_edit_template_list layout in an object holding its CoordinatorLayout root and
 * four required views: an AppBarLayout, a done button, a RecyclerView and a toolbar. Either
 * inflate overload builds the tree and calls bind, which fetches each view by id in a fixed order
 * and fails on the first one absent. Nothing here sets listeners, adapters or data, so callers
 * configure the views after binding.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.appbar.AppBarLayout;

public final class DialogEditTemplateListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Like every field here, final and set once by the constructor, so it always points at the
     * view bind found.
     */
    @NonNull
    public final AppBarLayout appBarLayout2;

    @NonNull
    public final Button doneButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private DialogEditTemplateListBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBarLayout2,
            @NonNull Button doneButton,
            @NonNull RecyclerView recyclerView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout2 = appBarLayout2;
        this.doneButton = doneButton;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent, nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditTemplateListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_edit_template_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditTemplateListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run appBarLayout2, doneButton, recyclerView, toolbar; when several are missing,
        // the error names the earliest in this order.
        missingId: {
            id = R.id.appBarLayout2;
            AppBarLayout appBarLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout2 == null) {
                break missingId;
            }

            id = R.id.doneButton;
            Button doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            // Example: if only the RecyclerView is missing, the first two checks pass, id becomes
            // R.id.recyclerView, and the break below leads to an exception naming recyclerView.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new DialogEditTemplateListBinding((CoordinatorLayout) rootView, appBarLayout2, doneButton, recyclerView, toolbar);
        }
        // getResourceName turns the numeric id into the package:type/name string used in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
