/*
 * Binds the part_cable_diameter layout: a FrameLayout root, also exposed as cableDiameterViewItem,
 * holding a TextInputLayout and a unit TextView. bind checks the input first and the unit label
 * second, so when both are absent the error names only the input; otherwise it wraps all three
 * views in an immutable binding.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.textfield.TextInputLayout;

public final class PartCableDiameterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputLayout cableDiameterTextInput;

  @NonNull
  public final TextView cableDiameterUnitTextView;

  @NonNull
  public final FrameLayout cableDiameterViewItem;

  private PartCableDiameterBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputLayout cableDiameterTextInput,
      @NonNull TextView cableDiameterUnitTextView, @NonNull FrameLayout cableDiameterViewItem) {
    this.rootView = rootView;
    this.cableDiameterTextInput = cableDiameterTextInput;
    this.cableDiameterUnitTextView = cableDiameterUnitTextView;
    this.cableDiameterViewItem = cableDiameterViewItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCableDiameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCableDiameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for layout parameters, then attaches by hand so bind receives the
    // layout root; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.part_cable_diameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCableDiameterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cableDiameterTextInput;
      TextInputLayout cableDiameterTextInput = ViewBindings.findChildViewById(rootView, id);
      if (cableDiameterTextInput == null) {
        break missingId;
      }

      // Reached only after the text input was found; if this label is missing, id now holds
      // R.id.cableDiameterUnitTextView and that name appears in the exception.
      id = R.id.cableDiameterUnitTextView;
      TextView cableDiameterUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (cableDiameterUnitTextView == null) {
        break missingId;
      }

      // Taken by cast rather than looked up because findChildViewById does not match rootView
      // itself; this field and getRoot return the same FrameLayout.
      FrameLayout cableDiameterViewItem = (FrameLayout) rootView;

      return new PartCableDiameterBinding((FrameLayout) rootView, cableDiameterTextInput,
          cableDiameterUnitTextView, cableDiameterViewItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
