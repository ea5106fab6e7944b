/*
 * Binds the dialog_clipart layout to typed view references. Either inflate overload builds the
 * tree and hands its root to bind, which looks up five required child views by id and passes them,
 * with the root cast to CoordinatorLayout, to the private constructor. The object holds nothing
 * but these final references, so it always reflects the tree it was made from.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.tabs.TabLayout;

public final class DialogClipartBinding implements ViewBinding {
    /**
     * Private, and read through getRoot, whose return type is narrowed from the interface's View
     * to CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ViewPager2 categorizedItemSelectPager;

    @NonNull
    public final TextView category;

    @NonNull
    public final TabLayout categoryTabLayout;

    @NonNull
    public final LinearLayout clipartViewpagerContainer;

    @NonNull
    public final Toolbar toolbar;

    private DialogClipartBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ViewPager2 categorizedItemSelectPager,
            @NonNull TextView category,
            @NonNull TabLayout categoryTabLayout,
            @NonNull LinearLayout clipartViewpagerContainer,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.categorizedItemSelectPager = categorizedItemSelectPager;
        this.category = category;
        this.categoryTabLayout = categoryTabLayout;
        this.clipartViewpagerContainer = clipartViewpagerContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogClipartBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from one and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogClipartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is left to addView below, which
        // throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.dialog_clipart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogClipartBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.categorized_item_select_pager;
            // Returns null when no view under rootView has the id; a view of another type under
            // that id fails this assignment with a ClassCastException.
            ViewPager2 categorizedItemSelectPager = ViewBindings.findChildViewById(rootView, id);
            if (categorizedItemSelectPager == null) {
                break missingId;
            }

            id = R.id.category;
            TextView category = ViewBindings.findChildViewById(rootView, id);
            if (category == null) {
                break missingId;
            }

            id = R.id.category_tab_layout;
            TabLayout categoryTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (categoryTabLayout == null) {
                break missingId;
            }

            id = R.id.clipart_viewpager_container;
            LinearLayout clipartViewpagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (clipartViewpagerContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new DialogClipartBinding((CoordinatorLayout) rootView, categorizedItemSelectPager, category, categoryTabLayout, clipartViewpagerContainer, toolbar);
        }
        // id still holds the last lookup, so it names the first missing view: if category and
        // toolbar are both absent, the break at category makes the message name category, in
        // package:id/category form, and toolbar is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
