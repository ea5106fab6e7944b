/*
 * Binds the part_cable_wrap_repeat_text layout, whose only view is a CheckBox root, so no child
 * lookup is needed and that one CheckBox is exposed both as getRoot and as repeatTextCheckBox.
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

public final class PartCableWrapRepeatTextBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox repeatTextCheckBox;

  private PartCableWrapRepeatTextBinding(@NonNull CheckBox rootView,
      @NonNull CheckBox repeatTextCheckBox) {
    this.rootView = rootView;
    this.repeatTextCheckBox = repeatTextCheckBox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCableWrapRepeatTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCableWrapRepeatTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation then addView keeps the CheckBox itself as the result; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.part_cable_wrap_repeat_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCableWrapRepeatTextBinding bind(@NonNull View rootView) {
    // With no children to look up there is no missing-ID path, so a null root is the only case
    // rejected, with rootView as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a CheckBox throws ClassCastException here.
    CheckBox repeatTextCheckBox = (CheckBox) rootView;

    return new PartCableWrapRepeatTextBinding((CheckBox) rootView, repeatTextCheckBox);
  }
}
