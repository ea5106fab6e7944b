/*
 * Wraps a layout that is a single RadioButton and exposes it only through getRoot, with no child
 * fields. inflate builds the view detached, optionally adds it to the parent and then calls bind.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

@SuppressWarnings("unchecked")
public final class PartPrinterListRadioBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  /**
   * Only the root is kept, because the layout has no child views to reference.
   */
  private PartPrinterListRadioBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPrinterListRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPrinterListRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.part_printer_list_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPrinterListRadioBinding bind(@NonNull View rootView) {
    // This explicit null check fails with the message rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a RadioButton, otherwise it throws
    // ClassCastException.
    return new PartPrinterListRadioBinding((RadioButton) rootView);
  }
}
