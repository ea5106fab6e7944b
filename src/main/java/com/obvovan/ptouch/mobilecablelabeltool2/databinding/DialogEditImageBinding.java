/*
 * Binds the dialog_edit_image layout, whose root is a LinearLayout, to a done button, a
 * CropImageView and a toolbar; the two inflate overloads differ only in how they treat the parent,
 * and both end in bind, the sole place instances are made.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.CropImageView;

public final class DialogEditImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button doneButton;

    @NonNull
    public final CropImageView editImageCropView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so every instance comes from bind after each argument has passed its null check.
     */
    private DialogEditImageBinding(@NonNull LinearLayout rootView,
            @NonNull Button doneButton,
            @NonNull CropImageView editImageCropView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.doneButton = doneButton;
        this.editImageCropView = editImageCropView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToRoot false so the call returns this layout's root, not the
        // parent, which is what bind must receive.
        View root = inflater.inflate(R.layout.dialog_edit_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditImageBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out past the return, and the code after the block reports
        // the id left in id.
        missingId: {
            id = R.id.doneButton;
            Button doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.edit_image_crop_view;
            CropImageView editImageCropView = ViewBindings.findChildViewById(rootView, id);
            if (editImageCropView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root throws
            // ClassCastException instead of the missing-view error.
            return new DialogEditImageBinding((LinearLayout) rootView, doneButton, editImageCropView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers of bind and inflate declare nothing for it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
