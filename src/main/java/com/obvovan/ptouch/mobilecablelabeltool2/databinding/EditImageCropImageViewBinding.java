/*
 * Binds the edit_image_crop_image_view layout, a RelativeLayout containing an ImageView and a
 * CropOverlayView. bind resolves both by id and fails at once with the missing id's name. Code
 * that holds the binding can therefore read editCropImageView and editCropOverlayView without null
 * checks.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage.crop.CropOverlayView;

public final class EditImageCropImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView editCropImageView;

  @NonNull
  public final CropOverlayView editCropOverlayView;

  private EditImageCropImageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView editCropImageView, @NonNull CropOverlayView editCropOverlayView) {
    this.rootView = rootView;
    this.editCropImageView = editCropImageView;
    this.editCropOverlayView = editCropOverlayView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditImageCropImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditImageCropImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for LayoutParams; the root is attached in the next step when
    // attachToParent is set, and that step needs parent to be non-null.
    View root = inflater.inflate(R.layout.edit_image_crop_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditImageCropImageViewBinding bind(@NonNull View rootView) {
    int id;
    // The image view is searched first, so if both are missing the error names
    // edit_crop_image_view. findChildViewById is generic, so a view with the overlay id but of
    // another class fails with ClassCastException on assignment rather than returning null.
    missingId: {
      id = R.id.edit_crop_image_view;
      ImageView editCropImageView = ViewBindings.findChildViewById(rootView, id);
      if (editCropImageView == null) {
        break missingId;
      }

      id = R.id.edit_crop_overlay_view;
      CropOverlayView editCropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (editCropOverlayView == null) {
        break missingId;
      }

      return new EditImageCropImageViewBinding((RelativeLayout) rootView, editCropImageView,
          editCropOverlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
