/*
 * Binds the view_barcode_ean128 layout, whose LinearLayout root holds four included sections:
 * hint, input, merge field and show characters. It has the same section set and order as the
 * Code128 binding. inflate builds the views and calls bind. bind looks up each container by id,
 * wraps it at once with that section's bind, and builds the holder from the four nested bindings.
 * The first container that is not found stops the lookup and causes an exception naming its id.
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

public final class ViewBarcodeEan128Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the part_barcode_hint section; the section's views are reached through it.
   */
  @NonNull
  public final PartBarcodeHintBinding partBarcodeHint;

  @NonNull
  public final PartBarcodeInputBinding partBarcodeInput;

  @NonNull
  public final PartBarcodeMergeFieldBinding partBarcodeMergeField;

  @NonNull
  public final PartBarcodeShowCharactersBinding partBarcodeShowCharacters;

  /**
   * Private, so an instance exists only after all four sections were found and bound.
   */
  private ViewBarcodeEan128Binding(@NonNull LinearLayout rootView,
      @NonNull PartBarcodeHintBinding partBarcodeHint,
      @NonNull PartBarcodeInputBinding partBarcodeInput,
      @NonNull PartBarcodeMergeFieldBinding partBarcodeMergeField,
      @NonNull PartBarcodeShowCharactersBinding partBarcodeShowCharacters) {
    this.rootView = rootView;
    this.partBarcodeHint = partBarcodeHint;
    this.partBarcodeInput = partBarcodeInput;
    this.partBarcodeMergeField = partBarcodeMergeField;
    this.partBarcodeShowCharacters = partBarcodeShowCharacters;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBarcodeEan128Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller decides where getRoot goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBarcodeEan128Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens below and needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_barcode_ean128, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBarcodeEan128Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Hint is checked first and show characters last. For example, if only
    // part_barcode_show_characters is absent, the other three sections are bound before the
    // exception is thrown.
    missingId: {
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

      id = R.id.part_barcode_show_characters;
      View partBarcodeShowCharacters = ViewBindings.findChildViewById(rootView, id);
      if (partBarcodeShowCharacters == null) {
        break missingId;
      }
      PartBarcodeShowCharactersBinding binding_partBarcodeShowCharacters = PartBarcodeShowCharactersBinding.bind(partBarcodeShowCharacters);

      // Requires a LinearLayout root; another root type throws ClassCastException.
      return new ViewBarcodeEan128Binding((LinearLayout) rootView, binding_partBarcodeHint,
          binding_partBarcodeInput, binding_partBarcodeMergeField, binding_partBarcodeShowCharacters);
    }
    // Reached only through a break, with id set to the container that failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
