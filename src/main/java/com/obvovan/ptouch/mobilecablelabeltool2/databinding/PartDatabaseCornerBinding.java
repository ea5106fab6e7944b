/*
 * Binds the corner-cell layout: a FrameLayout root containing a CheckBox and a divider View. bind
 * resolves the checkbox, then the divider, and throws with the first missing id. The inflate
 * overloads delegate to bind.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartDatabaseCornerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * If the view with this id is not a CheckBox, the assignment in bind throws ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  public final CheckBox cornerCheckbox;

  @NonNull
  public final View cornerDivider;

  private PartDatabaseCornerBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox cornerCheckbox, @NonNull View cornerDivider) {
    this.rootView = rootView;
    this.cornerCheckbox = cornerCheckbox;
    this.cornerDivider = cornerDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartDatabaseCornerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartDatabaseCornerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only supplies LayoutParams; with attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.part_database_corner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartDatabaseCornerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.cornerCheckbox;
      CheckBox cornerCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cornerCheckbox == null) {
        break missingId;
      }

      id = R.id.cornerDivider;
      View cornerDivider = ViewBindings.findChildViewById(rootView, id);
      if (cornerDivider == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new PartDatabaseCornerBinding((FrameLayout) rootView, cornerCheckbox, cornerDivider);
    }
    // If the checkbox is missing, the divider is never searched and the message names the
    // checkbox's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
