/*
 * Binds the rearrange options panel, a LinearLayout with a checkbox, a Material TextInputLayout
 * paired with an AppCompatAutoCompleteTextView, and a title TextView. bind looks up all four by
 * id, in the order of the fields, and returns a binding only when each is present, so callers can
 * read the checkbox, fill the drop-down and set the title through typed fields. The inflate
 * overloads build the panel and finish in bind.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ViewImportDatabaseRearrangeOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox arrangeZShapeCheckBox;

  /**
   * Held apart from columnHeaderTextView, so the input frame and the text field can be reached
   * separately.
   */
  @NonNull
  public final TextInputLayout columnHeaderTextInputLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView columnHeaderTextView;

  @NonNull
  public final TextView rearrangeLayoutTitleTextView;

  private ViewImportDatabaseRearrangeOptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox arrangeZShapeCheckBox,
      @NonNull TextInputLayout columnHeaderTextInputLayout,
      @NonNull AppCompatAutoCompleteTextView columnHeaderTextView,
      @NonNull TextView rearrangeLayoutTitleTextView) {
    this.rootView = rootView;
    this.arrangeZShapeCheckBox = arrangeZShapeCheckBox;
    this.columnHeaderTextInputLayout = columnHeaderTextInputLayout;
    this.columnHeaderTextView = columnHeaderTextView;
    this.rearrangeLayoutTitleTextView = rearrangeLayoutTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImportDatabaseRearrangeOptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Short form: no parent, no attach, no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImportDatabaseRearrangeOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout params, and adding
    // the view is done below.
    View root = inflater.inflate(R.layout.view_import_database_rearrange_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImportDatabaseRearrangeOptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // If several views are missing, only the first in this order is reported: checkbox, input
      // layout, text view, title.
      id = R.id.arrangeZShapeCheckBox;
      AppCompatCheckBox arrangeZShapeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (arrangeZShapeCheckBox == null) {
        break missingId;
      }

      id = R.id.columnHeaderTextInputLayout;
      TextInputLayout columnHeaderTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderTextInputLayout == null) {
        break missingId;
      }

      id = R.id.columnHeaderTextView;
      // The assignment performs the cast, so a view with this id but another type throws
      // ClassCastException here rather than yielding null.
      AppCompatAutoCompleteTextView columnHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderTextView == null) {
        break missingId;
      }

      id = R.id.rearrangeLayoutTitleTextView;
      TextView rearrangeLayoutTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (rearrangeLayoutTitleTextView == null) {
        break missingId;
      }

      // Cast of the root to LinearLayout; another root type throws ClassCastException.
      return new ViewImportDatabaseRearrangeOptionBinding((LinearLayout) rootView,
          arrangeZShapeCheckBox, columnHeaderTextInputLayout, columnHeaderTextView,
          rearrangeLayoutTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
