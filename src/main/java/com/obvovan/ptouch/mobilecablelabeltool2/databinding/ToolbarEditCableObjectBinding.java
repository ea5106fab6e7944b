/*
 * Binds toolbar_edit_cable_object: a FrameLayout with two ImageViews and an included delete-button
 * part. inflate delegates to bind, which resolves the two image views and then the included view.
 * It wraps the included view in its own PartObjectDeleteButtonBinding, stored as
 * partObjectDeleteButton. The first missing id ends the lookup with a NullPointerException naming
 * it.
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

public final class ToolbarEditCableObjectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView editCableObjectFontView;

  @NonNull
  public final ImageView editCableObjectImageView;

  /**
   * Nested binding of the included layout, not a plain View.
   */
  @NonNull
  public final PartObjectDeleteButtonBinding partObjectDeleteButton;

  private ToolbarEditCableObjectBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView editCableObjectFontView, @NonNull ImageView editCableObjectImageView,
      @NonNull PartObjectDeleteButtonBinding partObjectDeleteButton) {
    this.rootView = rootView;
    this.editCableObjectFontView = editCableObjectFontView;
    this.editCableObjectImageView = editCableObjectImageView;
    this.partObjectDeleteButton = partObjectDeleteButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarEditCableObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarEditCableObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here. The root is added to parent below only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.toolbar_edit_cable_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarEditCableObjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edit_cable_object_font_view;
      ImageView editCableObjectFontView = ViewBindings.findChildViewById(rootView, id);
      if (editCableObjectFontView == null) {
        break missingId;
      }

      id = R.id.edit_cable_object_image_view;
      ImageView editCableObjectImageView = ViewBindings.findChildViewById(rootView, id);
      if (editCableObjectImageView == null) {
        break missingId;
      }

      id = R.id.part_object_delete_button;
      // Typed as a plain View because it is handed to PartObjectDeleteButtonBinding.bind rather
      // than stored directly.
      View partObjectDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (partObjectDeleteButton == null) {
        break missingId;
      }
      // Runs only after the null check above, so this call never receives null. Any exception it
      // raises comes from that call, not from the missing-view path below.
      PartObjectDeleteButtonBinding binding_partObjectDeleteButton = PartObjectDeleteButtonBinding.bind(partObjectDeleteButton);

      // Requires the layout root to be a FrameLayout, otherwise the cast throws
      // ClassCastException.
      return new ToolbarEditCableObjectBinding((FrameLayout) rootView, editCableObjectFontView,
          editCableObjectImageView, binding_partObjectDeleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
