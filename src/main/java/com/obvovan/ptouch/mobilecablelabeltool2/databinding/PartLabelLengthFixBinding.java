/*
 * Part_label_length_fix consists of one CheckBox that is both the root and the
 * labelLengthFixCheckBox field. bind only checks for null and casts, since there are no child
 * views to look up.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * A view Binding object class for part_label_length_fix.xml.
 */
public final class PartLabelLengthFixBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  /**
   * The View.
   */
  @NonNull
  public final CheckBox labelLengthFixCheckBox;

  /**
   * Private; bind passes the same check box for both arguments, so the two fields always refer to
   * one view.
   */
  private PartLabelLengthFixBinding(@NonNull CheckBox rootView,
      @NonNull CheckBox labelLengthFixCheckBox) {
    this.rootView = rootView;
    this.labelLengthFixCheckBox = labelLengthFixCheckBox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static PartLabelLengthFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartLabelLengthFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the check box itself; adding it to parent on request
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.part_label_length_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartLabelLengthFixBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null argument is rejected here with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the given view is not a CheckBox.
    CheckBox labelLengthFixCheckBox = (CheckBox) rootView;

    return new PartLabelLengthFixBinding((CheckBox) rootView, labelLengthFixCheckBox);
  }
}
