/*
 * Inflates or wraps the text-field layout and hands out its FrameLayout root plus a
 * TextInputEditText and a TextInputLayout found below it. Both inflate overloads end in bind. bind
 * casts the root first, then looks up the two children in order, and fails with the first id it
 * cannot find.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PartCustomFormFieldTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root: bind assigns the cast root view to it, so it does not refer to a
   * separate child.
   */
  @NonNull
  public final FrameLayout campusView;

  @NonNull
  public final TextInputEditText customFormFieldTextEditText;

  @NonNull
  public final TextInputLayout customFormFieldTextInputLayout;

  private PartCustomFormFieldTextBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout campusView,
      @NonNull TextInputEditText customFormFieldTextEditText,
      @NonNull TextInputLayout customFormFieldTextInputLayout) {
    this.rootView = rootView;
    this.campusView = campusView;
    this.customFormFieldTextEditText = customFormFieldTextEditText;
    this.customFormFieldTextInputLayout = customFormFieldTextInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCustomFormFieldTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so no container supplies LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCustomFormFieldTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only supplies LayoutParams; if attachToParent is true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.part_custom_form_field_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCustomFormFieldTextBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException even when both children exist.
    FrameLayout campusView = (FrameLayout) rootView;

    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.customFormFieldTextEditText;
      TextInputEditText customFormFieldTextEditText = ViewBindings.findChildViewById(rootView, id);
      if (customFormFieldTextEditText == null) {
        break missingId;
      }

      id = R.id.customFormFieldTextInputLayout;
      TextInputLayout customFormFieldTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (customFormFieldTextInputLayout == null) {
        break missingId;
      }

      return new PartCustomFormFieldTextBinding((FrameLayout) rootView, campusView,
          customFormFieldTextEditText, customFormFieldTextInputLayout);
    }
    // Reached only through a break, so id still holds the lookup that failed, e.g. the input
    // layout's id when the edit text was found but the layout was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
