/*
 * View binding for part_text_object_input: a LinearLayout root holding an assign row with a
 * ShrinkableSpinnerView, a TextInputEditText, an error-message TextView and a Toolbar. inflate
 * inflates the layout detached, attaches it when asked, and calls bind. bind resolves the children
 * by id in a fixed order (assign_layout, assign_spinner, edit_text, error_message_text_view,
 * toolbar) and throws NullPointerException with the resource name of the first one missing.
 * inputTextRootLayout is not looked up; it is the root view itself, so it and getRoot return the
 * same object.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext.ShrinkableSpinnerView;
import com.google.android.material.textfield.TextInputEditText;

public final class PartTextObjectInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout assignLayout;

  @NonNull
  public final ShrinkableSpinnerView assignSpinner;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextView errorMessageTextView;

  /**
   * Same object as rootView, because bind takes it from the root rather than finding it by id.
   */
  @NonNull
  public final LinearLayout inputTextRootLayout;

  @NonNull
  public final Toolbar toolbar;

  private PartTextObjectInputBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout assignLayout, @NonNull ShrinkableSpinnerView assignSpinner,
      @NonNull TextInputEditText editText, @NonNull TextView errorMessageTextView,
      @NonNull LinearLayout inputTextRootLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.assignLayout = assignLayout;
    this.assignSpinner = assignSpinner;
    this.editText = editText;
    this.errorMessageTextView = errorMessageTextView;
    this.inputTextRootLayout = inputTextRootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartTextObjectInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartTextObjectInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_text_object_input, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartTextObjectInputBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if both assign_layout and toolbar are absent, the
      // error names only assign_layout.
      id = R.id.assign_layout;
      LinearLayout assignLayout = ViewBindings.findChildViewById(rootView, id);
      if (assignLayout == null) {
        break missingId;
      }

      id = R.id.assign_spinner;
      // The typed lookup fails with ClassCastException if the view under this id is not a
      // ShrinkableSpinnerView.
      ShrinkableSpinnerView assignSpinner = ViewBindings.findChildViewById(rootView, id);
      if (assignSpinner == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.error_message_text_view;
      TextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      // This step does no lookup and does not update id. It cannot hit the missing-view path; it
      // can only fail with ClassCastException on a root that is not a LinearLayout.
      LinearLayout inputTextRootLayout = (LinearLayout) rootView;

      // Looked up after the root assignment, so a missing toolbar is reported only once the four
      // earlier views are present.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as inputTextRootLayout.
      return new PartTextObjectInputBinding((LinearLayout) rootView, assignLayout, assignSpinner,
          editText, errorMessageTextView, inputTextRootLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
