/*
 * View binding for the part_merge_field_row layout: a LinearLayout root holding a Spinner and a
 * TextView. The inflate overloads inflate the layout without attaching it, optionally add it to
 * the parent, and pass the root to bind. bind finds each child by ID in declaration order and
 * returns a binding holding all of them, or throws once a lookup fails.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartMergeFieldRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner mergeFieldFieldNameSpinner;

  @NonNull
  public final TextView mergeFieldObjectNameTextView;

  private PartMergeFieldRowBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner mergeFieldFieldNameSpinner,
      @NonNull TextView mergeFieldObjectNameTextView) {
    this.rootView = rootView;
    this.mergeFieldFieldNameSpinner = mergeFieldFieldNameSpinner;
    this.mergeFieldObjectNameTextView = mergeFieldObjectNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartMergeFieldRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartMergeFieldRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added explicitly, so bind receives the row itself; a
    // null parent combined with attachToParent true cannot be used.
    View root = inflater.inflate(R.layout.part_merge_field_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartMergeFieldRowBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups run spinner first, then text view; the first one that returns null breaks out,
    // leaving its ID in id.
    missingId: {
      id = R.id.merge_field_field_name_spinner;
      Spinner mergeFieldFieldNameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (mergeFieldFieldNameSpinner == null) {
        break missingId;
      }

      id = R.id.merge_field_object_name_text_view;
      TextView mergeFieldObjectNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (mergeFieldObjectNameTextView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout assumes the row layout's top element is a LinearLayout.
      return new PartMergeFieldRowBinding((LinearLayout) rootView, mergeFieldFieldNameSpinner,
          mergeFieldObjectNameTextView);
    }
    // Builds a message such as "Missing required view with ID: " followed by the resource's full
    // name, so the failing ID can be located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
