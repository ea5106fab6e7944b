/*
 * Binds toolbar_edit_clipart_object, a FrameLayout containing an included delete-button part and
 * an ImageView under select_clipart_view. inflate delegates to bind, which finds the included
 * view, wraps it in a PartObjectDeleteButtonBinding, then finds the image view. A missing id ends
 * the lookup with a NullPointerException naming that id.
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

public final class ToolbarEditClipartObjectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PartObjectDeleteButtonBinding partObjectDeleteButton;

  @NonNull
  public final ImageView selectClipartView;

  private ToolbarEditClipartObjectBinding(@NonNull FrameLayout rootView,
      @NonNull PartObjectDeleteButtonBinding partObjectDeleteButton,
      @NonNull ImageView selectClipartView) {
    this.rootView = rootView;
    this.partObjectDeleteButton = partObjectDeleteButton;
    this.selectClipartView = selectClipartView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarEditClipartObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarEditClipartObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for the root's layout params only. The attach happens below on request and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_edit_clipart_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarEditClipartObjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.part_object_delete_button;
      View partObjectDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (partObjectDeleteButton == null) {
        break missingId;
      }
      // The nested binding is built before select_clipart_view is checked. So an exception from
      // this call surfaces before a missing select_clipart_view would be reported.
      PartObjectDeleteButtonBinding binding_partObjectDeleteButton = PartObjectDeleteButtonBinding.bind(partObjectDeleteButton);

      id = R.id.select_clipart_view;
      ImageView selectClipartView = ViewBindings.findChildViewById(rootView, id);
      if (selectClipartView == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout for this cast.
      return new ToolbarEditClipartObjectBinding((FrameLayout) rootView,
          binding_partObjectDeleteButton, selectClipartView);
    }
    // id still holds whichever lookup failed, e.g. select_clipart_view when only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
