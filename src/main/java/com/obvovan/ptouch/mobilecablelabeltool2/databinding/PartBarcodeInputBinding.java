/*
 * Binds the barcode data input layout, a FrameLayout root holding a TextInputLayout and a
 * TextInputEditText, and keeps typed references to the root and both fields. Either inflate
 * overload ends in bind, which resolves the edit text first and the input layout second, and
 * throws if either is absent.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PartBarcodeInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText barcodeDataEditText;

  @NonNull
  public final TextInputLayout barcodeDataInputLayout;

  private PartBarcodeInputBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText barcodeDataEditText,
      @NonNull TextInputLayout barcodeDataInputLayout) {
    this.rootView = rootView;
    this.barcodeDataEditText = barcodeDataEditText;
    this.barcodeDataInputLayout = barcodeDataInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartBarcodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartBarcodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_barcode_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartBarcodeInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The edit text is looked up before the input layout, so when both are missing the error
      // names barcodeDataEditText.
      id = R.id.barcodeDataEditText;
      TextInputEditText barcodeDataEditText = ViewBindings.findChildViewById(rootView, id);
      if (barcodeDataEditText == null) {
        break missingId;
      }

      id = R.id.barcodeDataInputLayout;
      TextInputLayout barcodeDataInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeDataInputLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is handed a view that is not a
      // FrameLayout.
      return new PartBarcodeInputBinding((FrameLayout) rootView, barcodeDataEditText,
          barcodeDataInputLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException itself if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
