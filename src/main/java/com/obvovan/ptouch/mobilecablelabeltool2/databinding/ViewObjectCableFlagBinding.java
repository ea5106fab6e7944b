/*
 * Wraps the view tree of the view_object_cable_flag layout, whose root must be a LinearLayout, and
 * exposes only that root; inflate builds the tree and hands it to bind, which checks it for null
 * and casts it.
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

public final class ViewObjectCableFlagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewObjectCableFlagBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewObjectCableFlagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewObjectCableFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters here;
    // attaching is left to addView below, and passing attachToParent true with a null parent fails
    // there with NullPointerException.
    View root = inflater.inflate(R.layout.view_object_cable_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewObjectCableFlagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewObjectCableFlagBinding((LinearLayout) rootView);
  }
}
