/*
 * Binds toolbar_edit_object, whose LinearLayout root holds an included delete-button part. inflate
 * delegates to bind, which finds the included view, wraps it in a PartObjectDeleteButtonBinding
 * and returns the holder. When that view is absent, bind throws a NullPointerException naming
 * part_object_delete_button.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ToolbarEditObjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PartObjectDeleteButtonBinding partObjectDeleteButton;

  /**
   * Same LinearLayout instance as rootView; bind casts the root for both fields.
   */
  @NonNull
  public final LinearLayout toolbarRootLayout;

  private ToolbarEditObjectBinding(@NonNull LinearLayout rootView,
      @NonNull PartObjectDeleteButtonBinding partObjectDeleteButton,
      @NonNull LinearLayout toolbarRootLayout) {
    this.rootView = rootView;
    this.partObjectDeleteButton = partObjectDeleteButton;
    this.toolbarRootLayout = toolbarRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarEditObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarEditObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. The attach below happens on request and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_edit_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarEditObjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.part_object_delete_button;
      View partObjectDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (partObjectDeleteButton == null) {
        break missingId;
      }
      PartObjectDeleteButtonBinding binding_partObjectDeleteButton = PartObjectDeleteButtonBinding.bind(partObjectDeleteButton);

      // The root is cast, not looked up by id. A root of another type throws ClassCastException
      // here, after the delete-button part has already been bound.
      LinearLayout toolbarRootLayout = (LinearLayout) rootView;

      return new ToolbarEditObjectBinding((LinearLayout) rootView, binding_partObjectDeleteButton,
          toolbarRootLayout);
    }
    // Only part_object_delete_button can reach this line, as it is the one id checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
