/*
 * Binds the view_barcode_code128 layout, whose LinearLayout root holds four included sections:
 * hint, input, merge field and show characters. Each section is wrapped in its own binding class.
 * inflate creates the views and calls bind. bind finds each section's container by id, binds it at
 * once with that section's own bind, and builds the holder from the four nested bindings. Lookup
 * stops at the first missing container and throws with its resource name, so no partly filled
 * holder is returned.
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

public final class ViewBarcodeCode128Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the part_barcode_hint container; that section's views are reached through
   * this object, not through fields of this class.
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
   * Private, so all four nested bindings exist before an instance is made.
   */
  private ViewBarcodeCode128Binding(@NonNull LinearLayout rootView,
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
  public static ViewBarcodeCode128Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBarcodeCode128Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given. Attaching is separate and needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_barcode_code128, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBarcodeCode128Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.part_barcode_hint;
      // Each section is found as a plain View and then wrapped, so any exception from a nested
      // bind surfaces before later ids are checked.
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

      // This cast needs the layout's root to be a LinearLayout; anything else throws
      // ClassCastException.
      return new ViewBarcodeCode128Binding((LinearLayout) rootView, binding_partBarcodeHint,
          binding_partBarcodeInput, binding_partBarcodeMergeField, binding_partBarcodeShowCharacters);
    }
    // id still holds the container that failed lookup. For example, if hint and input were found
    // but the merge field was not, the message names part_barcode_merge_field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
