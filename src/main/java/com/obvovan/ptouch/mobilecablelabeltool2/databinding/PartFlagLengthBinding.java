/*
 * Gives typed access to the flag-length input row in part_flag_length: an edit text, its
 * TextInputLayout, a unit text view, and the FrameLayout root, which is exposed both as rootView
 * and as flagLengthViewItem. The inflate methods create the tree and hand its root to bind. bind
 * looks up the three children by ID in a fixed order, throws naming the first absent one, and only
 * then casts the root.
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
 * A view Binding object class for part_flag_length.xml.
 */
public final class PartFlagLengthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The View.
   */
  @NonNull
  public final TextInputEditText cableFlagLengthEditText;

  /**
   * The View.
   */
  @NonNull
  public final TextView cableFlagLengthUnitTextView;

  /**
   * The View.
   */
  @NonNull
  public final TextInputLayout cableFragLengthTextInputLayout;

  /**
   * The View.
   */
  @NonNull
  public final FrameLayout flagLengthViewItem;

  /**
   * Private, so instances come only from bind after all three children have been found.
   */
  private PartFlagLengthBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText cableFlagLengthEditText,
      @NonNull TextView cableFlagLengthUnitTextView,
      @NonNull TextInputLayout cableFragLengthTextInputLayout,
      @NonNull FrameLayout flagLengthViewItem) {
    this.rootView = rootView;
    this.cableFlagLengthEditText = cableFlagLengthEditText;
    this.cableFlagLengthUnitTextView = cableFlagLengthUnitTextView;
    this.cableFragLengthTextInputLayout = cableFragLengthTextInputLayout;
    this.flagLengthViewItem = flagLengthViewItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartFlagLengthBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartFlagLengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root LayoutParams from its
    // attributes; the view is added separately when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.part_flag_length, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartFlagLengthBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID that was being looked up.
    int id;
    // Lookups run in the order edit text, unit text view, input layout; if all three are absent,
    // the exception names cableFlagLengthEditText.
    missingId: {
      id = R.id.cableFlagLengthEditText;
      TextInputEditText cableFlagLengthEditText = ViewBindings.findChildViewById(rootView, id);
      if (cableFlagLengthEditText == null) {
        break missingId;
      }

      id = R.id.cableFlagLengthUnitTextView;
      TextView cableFlagLengthUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (cableFlagLengthUnitTextView == null) {
        break missingId;
      }

      id = R.id.cableFragLengthTextInputLayout;
      TextInputLayout cableFragLengthTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cableFragLengthTextInputLayout == null) {
        break missingId;
      }

      // The root is cast only after the lookups, so a missing child is reported before a root of
      // the wrong type causes ClassCastException; flagLengthViewItem ends up as the same object as
      // rootView.
      FrameLayout flagLengthViewItem = (FrameLayout) rootView;

      return new PartFlagLengthBinding((FrameLayout) rootView, cableFlagLengthEditText,
          cableFlagLengthUnitTextView, cableFragLengthTextInputLayout, flagLengthViewItem);
    }
    // getResourceName converts the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
