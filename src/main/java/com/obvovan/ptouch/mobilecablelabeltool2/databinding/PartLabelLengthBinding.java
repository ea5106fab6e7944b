/*
 * Gives typed access to the label-length input row in part_label_length: an edit text, its
 * TextInputLayout, a unit text view, and the FrameLayout root, which is exposed both as rootView
 * and as labelLengthViewItem. Both inflate methods end in bind. bind finds the three children by
 * ID, throws naming the first one missing, and then casts the root.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view Binding object class for part_label_length.xml.
 */
public final class PartLabelLengthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The View.
   */
  @NonNull
  public final TextInputEditText labelLengthEditText;

  /**
   * The View.
   */
  @NonNull
  public final TextInputLayout labelLengthInputLayout;

  /**
   * The View.
   */
  @NonNull
  public final TextView labelLengthUnitTextView;

  /**
   * The View.
   */
  @NonNull
  public final FrameLayout labelLengthViewItem;

  /**
   * Private, so every instance comes from bind with all four views already found.
   */
  private PartLabelLengthBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText labelLengthEditText,
      @NonNull TextInputLayout labelLengthInputLayout,
      @NonNull TextView labelLengthUnitTextView,
      @NonNull FrameLayout labelLengthViewItem) {
    this.rootView = rootView;
    this.labelLengthEditText = labelLengthEditText;
    this.labelLengthInputLayout = labelLengthInputLayout;
    this.labelLengthUnitTextView = labelLengthUnitTextView;
    this.labelLengthViewItem = labelLengthViewItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartLabelLengthBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartLabelLengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root; adding it to parent happens
    // only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.part_label_length, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartLabelLengthBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID that was being looked up.
    int id;
    // Search order is edit text, input layout, unit text view; with the edit text and the unit
    // view both absent, the edit text's ID is reported.
    missingId: {
      id = R.id.labelLengthEditText;
      TextInputEditText labelLengthEditText = ViewBindings.findChildViewById(rootView, id);
      if (labelLengthEditText == null) {
        break missingId;
      }

      id = R.id.labelLengthInputLayout;
      TextInputLayout labelLengthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLengthInputLayout == null) {
        break missingId;
      }

      id = R.id.labelLengthUnitTextView;
      TextView labelLengthUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelLengthUnitTextView == null) {
        break missingId;
      }

      // The root is taken by cast because the child lookup does not search the root itself; a root
      // that is not a FrameLayout raises ClassCastException here, after all children have been
      // found.
      FrameLayout labelLengthViewItem = (FrameLayout) rootView;

      return new PartLabelLengthBinding((FrameLayout) rootView, labelLengthEditText,
          labelLengthInputLayout, labelLengthUnitTextView, labelLengthViewItem);
    }
    // Builds the message from the full resource name of the ID that triggered the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
