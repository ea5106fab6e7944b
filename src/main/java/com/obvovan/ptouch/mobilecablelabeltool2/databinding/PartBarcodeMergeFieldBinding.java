/*
 * Binds the merge-field layout, whose LinearLayout root also serves as barcodeAssignLayout,
 * together with a ShrinkableSpinnerView inside it. Either inflate overload ends in bind, which
 * takes the root by cast, looks up only the spinner, and throws if the spinner is missing.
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
import com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext.ShrinkableSpinnerView;

public final class PartBarcodeMergeFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout barcodeAssignLayout;

  @NonNull
  public final ShrinkableSpinnerView barcodeAssignSpinner;

  private PartBarcodeMergeFieldBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout barcodeAssignLayout,
      @NonNull ShrinkableSpinnerView barcodeAssignSpinner) {
    this.rootView = rootView;
    this.barcodeAssignLayout = barcodeAssignLayout;
    this.barcodeAssignSpinner = barcodeAssignSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartBarcodeMergeFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartBarcodeMergeFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done below, which is why
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.part_barcode_merge_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartBarcodeMergeFieldBinding bind(@NonNull View rootView) {
    // The root itself is the assign layout, so it is cast instead of looked up by id. This cast
    // runs before any lookup, so a root that is not a LinearLayout fails with ClassCastException
    // before the spinner is searched.
    LinearLayout barcodeAssignLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.barcodeAssignSpinner;
      ShrinkableSpinnerView barcodeAssignSpinner = ViewBindings.findChildViewById(rootView, id);
      if (barcodeAssignSpinner == null) {
        break missingId;
      }

      // rootView and barcodeAssignLayout refer to the same view, so changes made through either
      // field affect one LinearLayout.
      return new PartBarcodeMergeFieldBinding((LinearLayout) rootView, barcodeAssignLayout,
          barcodeAssignSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
