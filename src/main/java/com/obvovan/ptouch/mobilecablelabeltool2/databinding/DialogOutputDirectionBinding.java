/*
 * Binds the dialog_output_direction layout, rooted in a LinearLayout, to a placeholder frame, a
 * Material TabLayout and a toolbar. inflate creates the tree from the layout and passes its root
 * to bind. bind resolves the three ids in order and returns a binding only when all three are
 * found; otherwise it throws a NullPointerException naming the first missing resource.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.tabs.TabLayout;

public final class DialogOutputDirectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as FrameLayout, so the view found under this id must be one; otherwise the assignment
     * in bind fails with ClassCastException.
     */
    @NonNull
    public final FrameLayout placeholderFrameLayout;

    @NonNull
    public final TabLayout serializeOrientationTab;

    @NonNull
    public final Toolbar toolbar;

    private DialogOutputDirectionBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout placeholderFrameLayout, @NonNull TabLayout serializeOrientationTab,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.placeholderFrameLayout = placeholderFrameLayout;
        this.serializeOrientationTab = serializeOrientationTab;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOutputDirectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOutputDirectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is forced to false so that root stays the layout root. When attachToParent is
        // true, parent must not be null.
        View root = inflater.inflate(R.layout.dialog_output_direction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOutputDirectionBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in the order placeholderFrameLayout, serializeOrientationTab, toolbar. A
        // layout lacking both the tab and the toolbar reports only serializeOrientationTab.
        missingId: {
            id = R.id.placeholderFrameLayout;
            FrameLayout placeholderFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (placeholderFrameLayout == null) {
                break missingId;
            }

            id = R.id.serializeOrientationTab;
            TabLayout serializeOrientationTab = ViewBindings.findChildViewById(rootView, id);
            if (serializeOrientationTab == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new DialogOutputDirectionBinding((LinearLayout) rootView, placeholderFrameLayout,
                    serializeOrientationTab, toolbar);
        }
        // Turns the id left by the break into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
