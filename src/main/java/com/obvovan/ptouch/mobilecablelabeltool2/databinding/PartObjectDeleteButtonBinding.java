/*
 * View binding for the part_object_delete_button layout: a LinearLayout root holding one
 * ImageView, deleteObjectView. inflate inflates the layout detached, optionally adds it to a
 * parent, and passes the root to bind. bind looks up the image by ID and returns the binding, or
 * throws a NullPointerException naming that ID when the image is absent.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartObjectDeleteButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteObjectView;

  private PartObjectDeleteButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteObjectView) {
    this.rootView = rootView;
    this.deleteObjectView = deleteObjectView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartObjectDeleteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartObjectDeleteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind sees the layout root; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.part_object_delete_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartObjectDeleteButtonBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // With one lookup, the break path can only report R.id.delete_object_view.
    missingId: {
      id = R.id.delete_object_view;
      ImageView deleteObjectView = ViewBindings.findChildViewById(rootView, id);
      if (deleteObjectView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PartObjectDeleteButtonBinding((LinearLayout) rootView, deleteObjectView);
    }
    // The resource name of the missing ID is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
