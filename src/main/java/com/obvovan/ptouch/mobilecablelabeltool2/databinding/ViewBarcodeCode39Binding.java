/*
 * Binds the view_barcode_code39 layout, whose LinearLayout root holds five included sections:
 * check digits, hint, input, merge field and show characters. Each section gets its own nested
 * binding. inflate builds the view tree and calls bind. bind checks the sections in that order,
 * wraps each found container with the matching section bind, and builds the holder only after all
 * five succeed. The first missing container ends the lookup with an exception naming its id.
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

public final class ViewBarcodeCode39Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the part_barcode_check_digits section; only this layout adds it on top of
   * the four sections shared with the Code128 layout.
   */
  @NonNull
  public final PartBarcodeCheckDigitsBinding partBarcodeCheckDigits;

  @NonNull
  public final PartBarcodeHintBinding partBarcodeHint;

  @NonNull
  public final PartBarcodeInputBinding partBarcodeInput;

  @NonNull
  public final PartBarcodeMergeFieldBinding partBarcodeMergeField;

  @NonNull
  public final PartBarcodeShowCharactersBinding partBarcodeShowCharacters;

  /**
   * Private, so all five nested bindings exist before an instance is made.
   */
  private ViewBarcodeCode39Binding(@NonNull LinearLayout rootView,
      @NonNull PartBarcodeCheckDigitsBinding partBarcodeCheckDigits,
      @NonNull PartBarcodeHintBinding partBarcodeHint,
      @NonNull PartBarcodeInputBinding partBarcodeInput,
      @NonNull PartBarcodeMergeFieldBinding partBarcodeMergeField,
      @NonNull PartBarcodeShowCharactersBinding partBarcodeShowCharacters) {
    this.rootView = rootView;
    this.partBarcodeCheckDigits = partBarcodeCheckDigits;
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
  public static ViewBarcodeCode39Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBarcodeCode39Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true the root is added by hand,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_barcode_code39, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBarcodeCode39Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Check digits are looked up first, so if that container is absent, the error names
    // part_barcode_check_digits even when other sections are also missing.
    missingId: {
      id = R.id.part_barcode_check_digits;
      View partBarcodeCheckDigits = ViewBindings.findChildViewById(rootView, id);
      if (partBarcodeCheckDigits == null) {
        break missingId;
      }
      // Binding the section at once means an exception inside the section's own bind ends this
      // method before the hint container is looked up.
      PartBarcodeCheckDigitsBinding binding_partBarcodeCheckDigits = PartBarcodeCheckDigitsBinding.bind(partBarcodeCheckDigits);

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

      // The cast requires a LinearLayout root; another root type throws ClassCastException after
      // all five sections were already bound.
      return new ViewBarcodeCode39Binding((LinearLayout) rootView, binding_partBarcodeCheckDigits,
          binding_partBarcodeHint, binding_partBarcodeInput, binding_partBarcodeMergeField,
          binding_partBarcodeShowCharacters);
    }
    // Only reached through a break, with id set to the container that failed; getResourceName
    // makes it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
