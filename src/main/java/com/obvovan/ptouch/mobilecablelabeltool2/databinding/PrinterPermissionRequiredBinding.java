/*
 * Gives typed access to the views of the printer_permission_required layout: a button, two text
 * views and the root LinearLayout. Both inflate overloads build a new view tree and pass it to
 * bind, and bind can also wrap a tree inflated elsewhere. bind resolves each required child by id
 * in a fixed order and throws on the first one that is absent. So renaming or removing one of
 * these ids in the layout fails here at runtime rather than later in the calling code.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PrinterPermissionRequiredBinding implements ViewBinding {
  /**
   * bind casts the root for both fields, so this holds the same LinearLayout instance as
   * permissionView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button enableLocationButton;

  @NonNull
  public final TextView permissionDetailTextView;

  @NonNull
  public final LinearLayout permissionView;

  @NonNull
  public final TextView textView2;

  private PrinterPermissionRequiredBinding(@NonNull LinearLayout rootView,
      @NonNull Button enableLocationButton, @NonNull TextView permissionDetailTextView,
      @NonNull LinearLayout permissionView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.enableLocationButton = enableLocationButton;
    this.permissionDetailTextView = permissionDetailTextView;
    this.permissionView = permissionView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterPermissionRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterPermissionRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attachToRoot false lets parent supply the root's layout
    // params while leaving the attach optional. When attachToParent is true, a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.printer_permission_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterPermissionRequiredBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.enableLocationButton;
      Button enableLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (enableLocationButton == null) {
        break missingId;
      }

      id = R.id.permissionDetailTextView;
      TextView permissionDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (permissionDetailTextView == null) {
        break missingId;
      }

      // The root is cast rather than looked up by id. A root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      LinearLayout permissionView = (LinearLayout) rootView;

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new PrinterPermissionRequiredBinding((LinearLayout) rootView, enableLocationButton,
          permissionDetailTextView, permissionView, textView2);
    }
    // getResourceName turns the numeric id into a readable name, in the form package:id/name, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
