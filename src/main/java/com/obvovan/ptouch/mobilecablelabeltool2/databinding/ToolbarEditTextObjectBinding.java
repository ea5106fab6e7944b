/*
 * Binds toolbar_edit_text_object: a FrameLayout with edit_font_view and edit_text_view ImageViews
 * plus an included delete-button part. inflate delegates to bind, which resolves the three ids in
 * that order, wraps the included view in a PartObjectDeleteButtonBinding and returns the holder.
 * The first absent id ends the lookup with a NullPointerException naming it.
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

public final class ToolbarEditTextObjectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView editFontView;

  @NonNull
  public final ImageView editTextView;

  @NonNull
  public final PartObjectDeleteButtonBinding partObjectDeleteButton;

  private ToolbarEditTextObjectBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView editFontView, @NonNull ImageView editTextView,
      @NonNull PartObjectDeleteButtonBinding partObjectDeleteButton) {
    this.rootView = rootView;
    this.editFontView = editFontView;
    this.editTextView = editTextView;
    this.partObjectDeleteButton = partObjectDeleteButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarEditTextObjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarEditTextObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent informs the root's layout params. addView below runs only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_edit_text_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarEditTextObjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edit_font_view;
      ImageView editFontView = ViewBindings.findChildViewById(rootView, id);
      if (editFontView == null) {
        break missingId;
      }

      // Reached only if edit_font_view was found, so a layout missing both image views reports
      // edit_font_view.
      id = R.id.edit_text_view;
      ImageView editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.part_object_delete_button;
      View partObjectDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (partObjectDeleteButton == null) {
        break missingId;
      }
      // Called after the null check, so the included view passed in is never null.
      PartObjectDeleteButtonBinding binding_partObjectDeleteButton = PartObjectDeleteButtonBinding.bind(partObjectDeleteButton);

      // The cast requires the layout root to be a FrameLayout. Otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new ToolbarEditTextObjectBinding((FrameLayout) rootView, editFontView, editTextView,
          binding_partObjectDeleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
