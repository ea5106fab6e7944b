/*
 * Wraps the check-digits layout, a FrameLayout root holding one CheckBox, in an object that keeps
 * typed references to both. Both inflate overloads end in bind, which resolves the CheckBox by id
 * once and throws if the layout lacks it, so callers can read the field later without further
 * lookups.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartBarcodeCheckDigitsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkDigitsCheckBox;

  private PartBarcodeCheckDigitsBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox checkDigitsCheckBox) {
    this.rootView = rootView;
    this.checkDigitsCheckBox = checkDigitsCheckBox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartBarcodeCheckDigitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartBarcodeCheckDigitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build the root's layout
    // parameters for it. Attaching is done in the next step, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.part_barcode_check_digits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartBarcodeCheckDigitsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkDigitsCheckBox;
      CheckBox checkDigitsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (checkDigitsCheckBox == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new PartBarcodeCheckDigitsBinding((FrameLayout) rootView, checkDigitsCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
