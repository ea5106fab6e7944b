/*
 * Holds typed references to the four named views of the save-as dialog layout, with a LinearLayout
 * root. The inflate methods inflate R.layout.dialog_save_as and hand the root to bind, which
 * checks each id in order. It throws, naming the first id it cannot find, instead of returning a
 * partly filled binding.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogSaveAsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText filenameEditText;

  @NonNull
  public final TextInputLayout filenameInputLayout;

  @NonNull
  public final RadioButton lbxRadioButton;

  @NonNull
  public final RadioButton lbxsRadioButton;

  private DialogSaveAsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText filenameEditText, @NonNull TextInputLayout filenameInputLayout,
      @NonNull RadioButton lbxRadioButton, @NonNull RadioButton lbxsRadioButton) {
    this.rootView = rootView;
    this.filenameEditText = filenameEditText;
    this.filenameInputLayout = filenameInputLayout;
    this.lbxRadioButton = lbxRadioButton;
    this.lbxsRadioButton = lbxsRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveAsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveAsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so the parent only supplies layout parameters; adding to the
    // parent happens on the next lines, and only on request.
    View root = inflater.inflate(R.layout.dialog_save_as, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveAsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Each failed lookup breaks to the throw below with id naming that view. For example, a
    // missing lbxRadioButton stops the block before lbxsRadioButton is checked.
    missingId: {
      id = R.id.filenameEditText;
      TextInputEditText filenameEditText = ViewBindings.findChildViewById(rootView, id);
      if (filenameEditText == null) {
        break missingId;
      }

      id = R.id.filenameInputLayout;
      TextInputLayout filenameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (filenameInputLayout == null) {
        break missingId;
      }

      id = R.id.lbxRadioButton;
      RadioButton lbxRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (lbxRadioButton == null) {
        break missingId;
      }

      id = R.id.lbxsRadioButton;
      RadioButton lbxsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (lbxsRadioButton == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout, or the cast throws ClassCastException. The two
      // RadioButton arguments share a type, so swapping them here would compile and bind the wrong
      // views.
      return new DialogSaveAsBinding((LinearLayout) rootView, filenameEditText, filenameInputLayout,
          lbxRadioButton, lbxsRadioButton);
    }
    // getResourceName turns the id into a package:id/entry name, which the exception message then
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
