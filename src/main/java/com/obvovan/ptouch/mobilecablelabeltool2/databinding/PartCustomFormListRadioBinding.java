/*
 * Wraps a layout whose root is a single RadioButton. There are no children to look up, so bind
 * only checks for null and casts.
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

public final class PartCustomFormListRadioBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private PartCustomFormListRadioBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCustomFormListRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCustomFormListRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true the button is added to parent, which must then
    // be non-null.
    View root = inflater.inflate(R.layout.part_custom_form_list_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCustomFormListRadioBinding bind(@NonNull View rootView) {
    // This explicit check gives a NullPointerException naming the parameter instead of failing
    // later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RadioButton.
    return new PartCustomFormListRadioBinding((RadioButton) rootView);
  }
}
