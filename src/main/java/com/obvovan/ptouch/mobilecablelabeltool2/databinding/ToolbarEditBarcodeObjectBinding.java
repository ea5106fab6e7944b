/*
 * Binds toolbar_edit_barcode_object, a FrameLayout with one ImageView under edit_barcode_view.
 * inflate builds the tree and calls bind. bind either returns the holder or, when that view is
 * absent, throws a NullPointerException carrying the id's resource name.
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

public final class ToolbarEditBarcodeObjectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView editBarcodeView;

  private ToolbarEditBarcodeObjectBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView editBarcodeView) {
    this.rootView = rootView;
    this.editBarcodeView = editBarcodeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarEditBarcodeObjectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach give a standalone tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarEditBarcodeObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the check below, so parent serves only for layout params. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.toolbar_edit_barcode_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarEditBarcodeObjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edit_barcode_view;
      ImageView editBarcodeView = ViewBindings.findChildViewById(rootView, id);
      if (editBarcodeView == null) {
        break missingId;
      }

      // A ClassCastException here means the layout's root is not a FrameLayout.
      return new ToolbarEditBarcodeObjectBinding((FrameLayout) rootView, editBarcodeView);
    }
    // getResourceName turns the int id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
