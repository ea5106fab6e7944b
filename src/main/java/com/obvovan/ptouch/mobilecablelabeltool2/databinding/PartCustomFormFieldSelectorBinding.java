/*
 * Inflates or wraps the field-selector layout and exposes its FrameLayout root plus a
 * TextInputLayout and an AppCompatAutoCompleteTextView found below it. Both inflate overloads end
 * in bind, and bind can also be called on a view that is already in the hierarchy. It looks up
 * each child by id in a fixed order and builds the object only when every one is present.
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

public final class PartCustomFormFieldSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputLayout customFormFieldSelectorInputLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView customFormSelectorEditText;

  private PartCustomFormFieldSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputLayout customFormFieldSelectorInputLayout,
      @NonNull AppCompatAutoCompleteTextView customFormSelectorEditText) {
    this.rootView = rootView;
    this.customFormFieldSelectorInputLayout = customFormFieldSelectorInputLayout;
    this.customFormSelectorEditText = customFormSelectorEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCustomFormFieldSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no LayoutParams from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCustomFormFieldSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater only uses parent to build LayoutParams, and attaching
    // happens by hand below; parent must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.part_custom_form_field_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCustomFormFieldSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.customFormFieldSelectorInputLayout;
      TextInputLayout customFormFieldSelectorInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (customFormFieldSelectorInputLayout == null) {
        break missingId;
      }

      id = R.id.customFormSelectorEditText;
      AppCompatAutoCompleteTextView customFormSelectorEditText = ViewBindings.findChildViewById(rootView, id);
      if (customFormSelectorEditText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new PartCustomFormFieldSelectorBinding((FrameLayout) rootView,
          customFormFieldSelectorInputLayout, customFormSelectorEditText);
    }
    // Turns the failing id into its resource name, so the message names the first missing view in
    // lookup order, e.g. the edit text's id when the input layout was found but the edit text was
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
