/*
 * Wraps the view_object_cable_wrap layout, whose root must be a LinearLayout, and exposes that
 * root twice: through getRoot and through the public cableWrapObjectRootLayout field, both the
 * same object.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewObjectCableWrapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView, since bind assigns both from the one cast view.
   */
  @NonNull
  public final LinearLayout cableWrapObjectRootLayout;

  private ViewObjectCableWrapBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cableWrapObjectRootLayout) {
    this.rootView = rootView;
    this.cableWrapObjectRootLayout = cableWrapObjectRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewObjectCableWrapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewObjectCableWrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below rather than the inflater, so parent only supplies layout
    // parameters; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_object_cable_wrap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewObjectCableWrapBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    LinearLayout cableWrapObjectRootLayout = (LinearLayout) rootView;

    return new ViewObjectCableWrapBinding((LinearLayout) rootView, cableWrapObjectRootLayout);
  }
}
