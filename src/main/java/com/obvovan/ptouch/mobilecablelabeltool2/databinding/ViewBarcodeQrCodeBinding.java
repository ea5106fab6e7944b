/*
 * Wraps a QR-code settings layout whose root is a LinearLayout holding six sub-sections, each
 * exposed as its own nested binding. A caller either inflates the layout through one of the
 * inflate overloads, which end in bind, or hands an already inflated view straight to bind. bind
 * resolves each child by id and wraps it, so the holder of this object reaches every sub-section
 * without further lookups, and getRoot returns the view to place on screen.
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

public final class ViewBarcodeQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DividerBinding divider;

  @NonNull
  public final PartBarcodeEccLevelBinding partBarcodeEccLevel;

  @NonNull
  public final PartBarcodeHintBinding partBarcodeHint;

  @NonNull
  public final PartBarcodeInputBinding partBarcodeInput;

  @NonNull
  public final PartBarcodeMergeFieldBinding partBarcodeMergeField;

  @NonNull
  public final PartBarcodeTypeBinding partBarcodeType;

  /**
   * Private, so every instance comes from bind, which has already confirmed that each sub-view
   * exists.
   */
  private ViewBarcodeQrCodeBinding(@NonNull LinearLayout rootView, @NonNull DividerBinding divider,
      @NonNull PartBarcodeEccLevelBinding partBarcodeEccLevel,
      @NonNull PartBarcodeHintBinding partBarcodeHint,
      @NonNull PartBarcodeInputBinding partBarcodeInput,
      @NonNull PartBarcodeMergeFieldBinding partBarcodeMergeField,
      @NonNull PartBarcodeTypeBinding partBarcodeType) {
    this.rootView = rootView;
    this.divider = divider;
    this.partBarcodeEccLevel = partBarcodeEccLevel;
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
  public static ViewBarcodeQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBarcodeQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; passing false still lets a non-null parent supply
    // layout params, and the view is added by hand below.
    View root = inflater.inflate(R.layout.view_barcode_qr_code, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so parent must be non-null in that case or this
      // call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBarcodeQrCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Lookups run in a fixed order, divider first and part_barcode_type last, so when several
    // views are absent the exception names only the first one.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so a missing view inside the divider section
      // fails here, with that section's own exception, even if later sections are fine.
      DividerBinding binding_divider = DividerBinding.bind(divider);

      id = R.id.part_barcode_ecc_level;
      View partBarcodeEccLevel = ViewBindings.findChildViewById(rootView, id);
      if (partBarcodeEccLevel == null) {
        break missingId;
      }
      PartBarcodeEccLevelBinding binding_partBarcodeEccLevel = PartBarcodeEccLevelBinding.bind(partBarcodeEccLevel);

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

      // The cast assumes the layout's root is a LinearLayout; any other root type makes this throw
      // a ClassCastException.
      return new ViewBarcodeQrCodeBinding((LinearLayout) rootView, binding_divider,
          binding_partBarcodeEccLevel, binding_partBarcodeHint, binding_partBarcodeInput,
          binding_partBarcodeMergeField, binding_partBarcodeType);
    }
    // getResourceName turns the numeric id into its full name so the message reads by name; an id
    // unknown to these resources would make this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
