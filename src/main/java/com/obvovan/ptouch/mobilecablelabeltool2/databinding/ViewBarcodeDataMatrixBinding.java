/*
 * Binds the view_barcode_data_matrix layout, whose LinearLayout root holds five included sections:
 * divider, hint, input, merge field and barcode type. Each is exposed as its own nested binding.
 * inflate builds the views and calls bind. bind finds each section's container by id in that
 * order, binds it with the section's own bind, and builds the holder once all five are in hand.
 * Unlike the Code128, Code39 and EAN layouts here, it has no show-characters section but adds
 * divider and type sections.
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

public final class ViewBarcodeDataMatrixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included divider container, looked up by id like the other sections.
   */
  @NonNull
  public final DividerBinding divider;

  @NonNull
  public final PartBarcodeHintBinding partBarcodeHint;

  @NonNull
  public final PartBarcodeInputBinding partBarcodeInput;

  @NonNull
  public final PartBarcodeMergeFieldBinding partBarcodeMergeField;

  /**
   * Nested binding for the part_barcode_type section, which no other layout in this set includes.
   */
  @NonNull
  public final PartBarcodeTypeBinding partBarcodeType;

  /**
   * Private, so only bind creates instances, and only with every section bound.
   */
  private ViewBarcodeDataMatrixBinding(@NonNull LinearLayout rootView,
      @NonNull DividerBinding divider, @NonNull PartBarcodeHintBinding partBarcodeHint,
      @NonNull PartBarcodeInputBinding partBarcodeInput,
      @NonNull PartBarcodeMergeFieldBinding partBarcodeMergeField,
      @NonNull PartBarcodeTypeBinding partBarcodeType) {
    this.rootView = rootView;
    this.divider = divider;
    this.partBarcodeHint = partBarcodeHint;
    this.partBarcodeInput = partBarcodeInput;
    this.partBarcodeMergeField = partBarcodeMergeField;
    this.partBarcodeType = partBarcodeType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBarcodeDataMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBarcodeDataMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; when attachToParent is true it must be non-null,
    // because the root is then added by hand.
    View root = inflater.inflate(R.layout.view_barcode_data_matrix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBarcodeDataMatrixBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // The divider is checked first and the type section last. If only part_barcode_type is absent,
    // the four earlier sections are still bound before the exception is thrown.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      DividerBinding binding_divider = DividerBinding.bind(divider);

      id = R.id.part_barcode_hint;
      View partBarcodeHint = ViewBindings.findChildViewById(rootView, id);
      if (partBarcodeHint == null) {
        break missingId;
      }
      PartBarcodeHintBinding binding_partBarcodeHint = PartBarcodeHintBinding.bind(partBarcodeHint);

      id = R.id.part_barcode_input;
      View partBarcodeInput = ViewBindings.findChildViewById(rootView, id);
      if (partBarcodeInput == null) {
        break missingId;
      }
      PartBarcodeInputBinding binding_partBarcodeInput = PartBarcodeInputBinding.bind(partBarcodeInput);

      id = R.id.part_barcode_merge_field;
      View partBarcodeMergeField = ViewBindings.findChildViewById(rootView, id);
      if (partBarcodeMergeField == null) {
        break missingId;
      }
      PartBarcodeMergeFieldBinding binding_partBarcodeMergeField = PartBarcodeMergeFieldBinding.bind(partBarcodeMergeField);

      id = R.id.part_barcode_type;
      View partBarcodeType = ViewBindings.findChildViewById(rootView, id);
      if (partBarcodeType == null) {
        break missingId;
      }
      PartBarcodeTypeBinding binding_partBarcodeType = PartBarcodeTypeBinding.bind(partBarcodeType);

      // The cast requires the layout root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new ViewBarcodeDataMatrixBinding((LinearLayout) rootView, binding_divider,
          binding_partBarcodeHint, binding_partBarcodeInput, binding_partBarcodeMergeField,
          binding_partBarcodeType);
    }
    // id holds the container that failed lookup, and getResourceName gives its readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
