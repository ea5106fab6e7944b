/*
 * Binds toolbar_edit_image_object: a FrameLayout with change and crop ImageViews plus an included
 * delete-button part. inflate delegates to bind, which resolves change_image_view, crop_image_view
 * and part_object_delete_button in that order. It wraps the last in its own binding and returns
 * the holder. The first id not found ends the lookup with a NullPointerException that names it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ToolbarEditImageObjectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView changeImageView;

  @NonNull
  public final ImageView cropImageView;

  /**
   * Nested binding for the included part rather than a plain View.
   */
  @NonNull
  public final PartObjectDeleteButtonBinding partObjectDeleteButton;

  private ToolbarEditImageObjectBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView changeImageView, @NonNull ImageView cropImageView,
      @NonNull PartObjectDeleteButtonBinding partObjectDeleteButton) {
    this.rootView = rootView;
    this.changeImageView = changeImageView;
    this.cropImageView = cropImageView;
    this.partObjectDeleteButton = partObjectDeleteButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarEditImageObjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a tree with no parent; the caller adds getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarEditImageObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent feeds the root's layout params. addView runs only when attachToParent is true, which
    // then requires parent to be non-null.
    View root = inflater.inflate(R.layout.toolbar_edit_image_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarEditImageObjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.change_image_view;
      ImageView changeImageView = ViewBindings.findChildViewById(rootView, id);
      if (changeImageView == null) {
        break missingId;
      }

      id = R.id.crop_image_view;
      // Example: a layout lacking both crop_image_view and part_object_delete_button fails here,
      // so the message names crop_image_view.
      ImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.part_object_delete_button;
      View partObjectDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (partObjectDeleteButton == null) {
        break missingId;
      }
      // Called only once the included view is known to exist, so it never gets null.
      PartObjectDeleteButtonBinding binding_partObjectDeleteButton = PartObjectDeleteButtonBinding.bind(partObjectDeleteButton);

      return new ToolbarEditImageObjectBinding((FrameLayout) rootView, changeImageView,
          cropImageView, binding_partObjectDeleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
