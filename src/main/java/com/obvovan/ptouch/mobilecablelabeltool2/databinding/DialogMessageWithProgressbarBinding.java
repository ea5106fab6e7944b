/*
 * Binds the dialog_message_with_progressbar layout, whose FrameLayout root must contain a view
 * with id messageTextView. inflate builds the tree, and bind checks for that one view before
 * wrapping it together with the root.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class DialogMessageWithProgressbarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView messageTextView;

    /**
     * Private, so instances come only from bind, after the text view has been found.
     */
    private DialogMessageWithProgressbarBinding(@NonNull FrameLayout rootView, @NonNull TextView messageTextView) {
        this.rootView = rootView;
        this.messageTextView = messageTextView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMessageWithProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMessageWithProgressbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so root is the layout root. When attachToParent is true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.dialog_message_with_progressbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMessageWithProgressbarBinding bind(@NonNull View rootView) {
        // With a single required view, no labeled block is needed. The lookup is checked directly,
        // and a missing view throws at once with its resource name.
        int id = R.id.messageTextView;
        TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
        if (messageTextView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the root is not a FrameLayout.
        return new DialogMessageWithProgressbarBinding((FrameLayout) rootView, messageTextView);
    }
}
