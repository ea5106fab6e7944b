/*
 * Binds the view_barcode_ean13 layout, whose LinearLayout root holds four included sections: hint,
 * input, merge field and show characters. Each section is wrapped in its own nested binding.
 * inflate builds the views and passes the root to bind. bind finds each container by id in that
 * order, binds it with the section's own bind, and returns the holder only when all four are
 * present. If any container is absent, bind throws an exception naming the first one not found.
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

public final class ViewBarcodeEan13Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PartBarcodeHintBinding partBarcodeHint;

  @NonNull
  public final PartBarcodeInputBinding partBarcodeInput;

  @NonNull
  public final PartBarcodeMergeFieldBinding partBarcodeMergeField;

  /**
   * Nested binding for the part_barcode_show_characters section, found last by bind.
   */
  @NonNull
  public final PartBarcodeShowCharactersBinding partBarcodeShowCharacters;

  /**
   * Private, so bind is the only way to get an instance, always with all four sections bound.
   */
  private ViewBarcodeEan13Binding(@NonNull LinearLayout rootView,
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
  public static ViewBarcodeEan13Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBarcodeEan13Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here; when attachToParent is true the root is added by
    // hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_barcode_ean13, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBarcodeEan13Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.part_barcode_hint;
      View partBarcodeHint = ViewBindings.findChildViewById(rootView, id);
      if (partBarcodeHint == null) {
        break missingId;
      }
      // Wrapping right after lookup means an exception inside this section's bind ends the method
      // before the input container is looked up.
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

      // The cast needs a LinearLayout root; any other type throws ClassCastException.
      return new ViewBarcodeEan13Binding((LinearLayout) rootView, binding_partBarcodeHint,
          binding_partBarcodeInput, binding_partBarcodeMergeField, binding_partBarcodeShowCharacters);
    }
    // id names the container that failed, for example part_barcode_input when the hint was found
    // but the input was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
