/*
 * Gives typed access to the template screen: a BubbleDrawingView, an extended floating action
 * button, a RecyclerView and a toolbar under a FrameLayout root. inflate builds the view tree
 * without attaching it, attaches it by hand if requested, then passes it to bind. bind resolves
 * the four required children by ID in a fixed order, and the first missing one aborts with an
 * exception naming that resource.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentTemplateBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A view class from the app's model package, found here only by its ID bubble_drawing_view.
     */
    @NonNull
    public final BubbleDrawingView bubbleDrawingView;

    @NonNull
    public final ExtendedFloatingActionButton extendedFab;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private FragmentTemplateBinding(@NonNull FrameLayout rootView,
            @NonNull BubbleDrawingView bubbleDrawingView,
            @NonNull ExtendedFloatingActionButton extendedFab, @NonNull RecyclerView recyclerView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.bubbleDrawingView = bubbleDrawingView;
        this.extendedFab = extendedFab;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so layout_ attributes on the root are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so bind always receives the new root; when attachToParent is
        // true, parent must not be null since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTemplateBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view so a missing one can be named in the error.
        int id;
        // A null result from any lookup breaks out with id still naming that view; if all four are
        // found the method returns inside the block.
        missingId: {
            id = R.id.bubble_drawing_view;
            BubbleDrawingView bubbleDrawingView = ViewBindings.findChildViewById(rootView, id);
            if (bubbleDrawingView == null) {
                break missingId;
            }

            id = R.id.extendedFab;
            // The lookup is generic, so a view with this ID but of another type fails with
            // ClassCastException rather than the missing-view error.
            ExtendedFloatingActionButton extendedFab = ViewBindings.findChildViewById(rootView, id);
            if (extendedFab == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout, otherwise ClassCastException
            // is thrown.
            return new FragmentTemplateBinding((FrameLayout) rootView, bubbleDrawingView,
                    extendedFab, recyclerView, toolbar);
        }
        // getResourceName gives the full name, such as package:id/extendedFab, used in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
