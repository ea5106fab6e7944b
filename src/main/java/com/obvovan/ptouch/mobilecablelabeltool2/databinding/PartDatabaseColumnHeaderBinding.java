/*
 * Binds a column-header layout: a FrameLayout root containing a divider View and a header
 * TextView. inflate produces the view. bind resolves the divider, then the text, builds the object
 * only when both exist, and otherwise throws with the missing id.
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

public final class PartDatabaseColumnHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bare View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View columnHeaderDivider;

  @NonNull
  public final TextView columnHeaderTextView;

  private PartDatabaseColumnHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull View columnHeaderDivider, @NonNull TextView columnHeaderTextView) {
    this.rootView = rootView;
    this.columnHeaderDivider = columnHeaderDivider;
    this.columnHeaderTextView = columnHeaderTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartDatabaseColumnHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartDatabaseColumnHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only supplies LayoutParams; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.part_database_column_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartDatabaseColumnHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.columnHeaderDivider;
      View columnHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderDivider == null) {
        break missingId;
      }

      id = R.id.columnHeaderTextView;
      TextView columnHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (columnHeaderTextView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new PartDatabaseColumnHeaderBinding((FrameLayout) rootView, columnHeaderDivider,
          columnHeaderTextView);
    }
    // Names the failed lookup, e.g. the text view's id when the divider was found but the text
    // view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
