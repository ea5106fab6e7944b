/*
 * Gives typed access to the template content list: a Guideline, an empty-state text, a
 * RecyclerView and a loading ProgressBar under a ConstraintLayout root. inflate builds the view
 * tree without attaching it, adds it to the parent only when asked, and passes the root to bind.
 * bind resolves the four required children by ID in order and throws on the first one missing,
 * naming its resource.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentTemplateContentListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A Guideline is a ConstraintLayout layout helper that other views are constrained to; it is
     * still a required lookup here.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * The empty-state text and the progress bar are only held here; their visibility is left to
     * the caller.
     */
    @NonNull
    public final TextView templateContentEmptyText;

    @NonNull
    public final RecyclerView templateContentRecyclerView;

    @NonNull
    public final ProgressBar templateLoadingProgressBar;

    private FragmentTemplateContentListBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline, @NonNull TextView templateContentEmptyText,
            @NonNull RecyclerView templateContentRecyclerView,
            @NonNull ProgressBar templateLoadingProgressBar) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.templateContentEmptyText = templateContentEmptyText;
        this.templateContentRecyclerView = templateContentRecyclerView;
        this.templateLoadingProgressBar = templateLoadingProgressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTemplateContentListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means layout_ attributes on the root are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTemplateContentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so bind always gets the new root; when attachToParent is
        // true, parent must be non-null since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_template_content_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTemplateContentListBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the error.
        int id;
        // A failed lookup breaks out with id still naming that view; success returns from inside
        // the block, so code after it only runs on failure.
        missingId: {
            id = R.id.guideline;
            // The guideline is looked up first, so if both it and the list are missing, the error
            // names the guideline.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.templateContentEmptyText;
            TextView templateContentEmptyText = ViewBindings.findChildViewById(rootView, id);
            if (templateContentEmptyText == null) {
                break missingId;
            }

            id = R.id.templateContentRecyclerView;
            RecyclerView templateContentRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (templateContentRecyclerView == null) {
                break missingId;
            }

            id = R.id.templateLoadingProgressBar;
            ProgressBar templateLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (templateLoadingProgressBar == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, otherwise
            // ClassCastException is thrown.
            return new FragmentTemplateContentListBinding((ConstraintLayout) rootView, guideline,
                    templateContentEmptyText, templateContentRecyclerView,
                    templateLoadingProgressBar);
        }
        // getResourceName maps the failing ID to a full name, such as
        // package:id/templateLoadingProgressBar, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
