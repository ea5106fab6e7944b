/*
 * Holds typed references to the views of part_database_row_header: the FrameLayout root, exposed
 * both as rootView and as layoutView, plus an overlay view, a checkbox, a divider and a text view.
 * The inflate methods create the tree and hand its root to bind. bind casts the root, then looks
 * up the four children in a fixed order and throws on the first one it cannot find.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * A view Binding object class for part_database_row_header.xml.
 */
public final class PartDatabaseRowHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The View.
   */
  @NonNull
  public final FrameLayout layoutView;

  /**
   * The View.
   */
  @NonNull
  public final View overlayView;

  /**
   * The View.
   */
  @NonNull
  public final CheckBox rowHeaderCheckBox;

  /**
   * The View.
   */
  @NonNull
  public final View rowHeaderDivider;

  /**
   * The View.
   */
  @NonNull
  public final TextView rowHeaderTextView;

  /**
   * Private, so every instance comes from bind, which passes the same root object as both rootView
   * and layoutView.
   */
  private PartDatabaseRowHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutView, @NonNull View overlayView,
      @NonNull CheckBox rowHeaderCheckBox, @NonNull View rowHeaderDivider,
      @NonNull TextView rowHeaderTextView) {
    this.rootView = rootView;
    this.layoutView = layoutView;
    this.overlayView = overlayView;
    this.rowHeaderCheckBox = rowHeaderCheckBox;
    this.rowHeaderDivider = rowHeaderDivider;
    this.rowHeaderTextView = rowHeaderTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartDatabaseRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartDatabaseRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the inflater build LayoutParams from the root's attributes even
    // though attachToRoot is false; the view is added to the parent only in the next step.
    View root = inflater.inflate(R.layout.part_database_row_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartDatabaseRowHeaderBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID that was being looked up.
    int id;
    // ViewBindings.findChildViewById searches beneath the root, not the root itself, which is why
    // layoutView is taken by cast instead of by ID.
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException before any missing ID can be reported.
      FrameLayout layoutView = (FrameLayout) rootView;

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.rowHeaderCheckBox;
      CheckBox rowHeaderCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rowHeaderCheckBox == null) {
        break missingId;
      }

      id = R.id.rowHeaderDivider;
      View rowHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (rowHeaderDivider == null) {
        break missingId;
      }

      id = R.id.rowHeaderTextView;
      TextView rowHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowHeaderTextView == null) {
        break missingId;
      }

      return new PartDatabaseRowHeaderBinding((FrameLayout) rootView, layoutView, overlayView,
          rowHeaderCheckBox, rowHeaderDivider, rowHeaderTextView);
    }
    // The message names the ID current at the break; for example, if only rowHeaderDivider is
    // absent, the divider's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
