/*
 * Binds the form-group layout, whose LinearLayout root holds a name TextView and an inner
 * LinearLayout for fields. Inflating goes through bind. bind resolves the field container, takes
 * the root itself as the group layout, then resolves the name view, and stops at the first missing
 * id.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartCustomFormGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customFormFieldLayout;

  /**
   * Refers to the same LinearLayout that getRoot() returns, since bind assigns it from the root.
   */
  @NonNull
  public final LinearLayout customFormGroupLayout;

  @NonNull
  public final TextView customFormGroupNameTextView;

  private PartCustomFormGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customFormFieldLayout, @NonNull LinearLayout customFormGroupLayout,
      @NonNull TextView customFormGroupNameTextView) {
    this.rootView = rootView;
    this.customFormFieldLayout = customFormFieldLayout;
    this.customFormGroupLayout = customFormGroupLayout;
    this.customFormGroupNameTextView = customFormGroupNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCustomFormGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCustomFormGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only supplies LayoutParams; with attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.part_custom_form_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCustomFormGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.customFormFieldLayout;
      LinearLayout customFormFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (customFormFieldLayout == null) {
        break missingId;
      }

      // This cast sits between the two lookups, so a root of the wrong type throws
      // ClassCastException only after the field container has been found.
      LinearLayout customFormGroupLayout = (LinearLayout) rootView;

      id = R.id.customFormGroupNameTextView;
      TextView customFormGroupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (customFormGroupNameTextView == null) {
        break missingId;
      }

      return new PartCustomFormGroupBinding((LinearLayout) rootView, customFormFieldLayout,
          customFormGroupLayout, customFormGroupNameTextView);
    }
    // id holds whichever lookup failed first in order: the field container's id or the name view's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
