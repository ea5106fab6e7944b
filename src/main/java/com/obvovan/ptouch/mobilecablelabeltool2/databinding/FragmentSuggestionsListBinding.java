/*
 * Gives typed access to the suggestions list screen: a search field, a RecyclerView list and a
 * toolbar under a CoordinatorLayout root. inflate builds the view tree without attaching it, adds
 * it to the parent only when asked, and hands the root to bind. bind looks up the three required
 * children in order, stopping at the first one that is absent and throwing an error that names its
 * resource ID.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentSuggestionsListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final SearchView searchView;

    /**
     * The list view; its adapter and layout manager are not set here.
     */
    @NonNull
    public final RecyclerView suggestList;

    @NonNull
    public final Toolbar toolbar;

    private FragmentSuggestionsListBinding(@NonNull CoordinatorLayout rootView,
            @NonNull SearchView searchView, @NonNull RecyclerView suggestList,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.searchView = searchView;
        this.suggestList = suggestList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSuggestionsListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so layout_ attributes on the root are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSuggestionsListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so bind gets the new root itself; parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_suggestions_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSuggestionsListBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the error.
        int id;
        // On a null lookup the block is left with id set to the missing view's ID; with all three
        // found the method returns from inside.
        missingId: {
            id = R.id.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.suggest_list;
            RecyclerView suggestList = ViewBindings.findChildViewById(rootView, id);
            if (suggestList == null) {
                break missingId;
            }

            // The same toolbar ID is used by other screens' layouts; it resolves only within this
            // root.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout root to be a CoordinatorLayout, otherwise
            // ClassCastException is thrown.
            return new FragmentSuggestionsListBinding((CoordinatorLayout) rootView, searchView,
                    suggestList, toolbar);
        }
        // Converts the failing ID to its full resource name, e.g. package:id/suggest_list, for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
