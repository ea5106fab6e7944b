/*
 * Binds a table-cell layout: a FrameLayout root containing a TextView and a plain View under the
 * bottom-line id. inflate produces the view, and bind resolves the line first and the text view
 * second. bind throws with the first id it cannot find.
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

public final class PartDatabaseCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a bare View, so bind only needs some view with this id to exist, whatever its class.
   */
  @NonNull
  public final View cellBottomWhiteLine;

  @NonNull
  public final TextView cellTextView;

  private PartDatabaseCellBinding(@NonNull FrameLayout rootView,
      @NonNull View cellBottomWhiteLine, @NonNull TextView cellTextView) {
    this.rootView = rootView;
    this.cellBottomWhiteLine = cellBottomWhiteLine;
    this.cellTextView = cellTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartDatabaseCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartDatabaseCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only supplies LayoutParams; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.part_database_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartDatabaseCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.cellBottomWhiteLine;
      View cellBottomWhiteLine = ViewBindings.findChildViewById(rootView, id);
      if (cellBottomWhiteLine == null) {
        break missingId;
      }

      id = R.id.cellTextView;
      TextView cellTextView = ViewBindings.findChildViewById(rootView, id);
      if (cellTextView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new PartDatabaseCellBinding((FrameLayout) rootView, cellBottomWhiteLine, cellTextView);
    }
    // If the line view is absent, the text view is never searched and the message names the line's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
