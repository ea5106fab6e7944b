/*
 * Binds the barcode-type layout. Its FrameLayout root, which is also exposed as selectorView,
 * holds an AppCompatAutoCompleteTextView selector and a TextInputLayout. Either inflate overload
 * ends in bind, which looks up the two inner views by id in order, takes the root by cast, and
 * throws on the first missing view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.textfield.TextInputLayout;

public final class PartBarcodeTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatAutoCompleteTextView barcodeModelTypeSelector;

  @NonNull
  public final TextInputLayout labelWidthSelectorInputLayout;

  @NonNull
  public final FrameLayout selectorView;

  private PartBarcodeTypeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatAutoCompleteTextView barcodeModelTypeSelector,
      @NonNull TextInputLayout labelWidthSelectorInputLayout, @NonNull FrameLayout selectorView) {
    this.rootView = rootView;
    this.barcodeModelTypeSelector = barcodeModelTypeSelector;
    this.labelWidthSelectorInputLayout = labelWidthSelectorInputLayout;
    this.selectorView = selectorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartBarcodeTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartBarcodeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_barcode_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartBarcodeTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barcodeModelTypeSelector;
      // The selector is looked up first, so if it and the input layout are both absent the error
      // names barcodeModelTypeSelector.
      AppCompatAutoCompleteTextView barcodeModelTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (barcodeModelTypeSelector == null) {
        break missingId;
      }

      id = R.id.labelWidthSelectorInputLayout;
      TextInputLayout labelWidthSelectorInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelWidthSelectorInputLayout == null) {
        break missingId;
      }

      // selectorView is the root itself, so it is cast rather than looked up. This cast comes
      // after both lookups, so a missing child is reported before a wrong root type is.
      FrameLayout selectorView = (FrameLayout) rootView;

      // selectorView and the root field hold the same FrameLayout, so getRoot and selectorView
      // return one view.
      return new PartBarcodeTypeBinding((FrameLayout) rootView, barcodeModelTypeSelector,
          labelWidthSelectorInputLayout, selectorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
