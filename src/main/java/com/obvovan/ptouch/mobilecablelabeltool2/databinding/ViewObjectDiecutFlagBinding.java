/*
 * Wraps the view_object_diecut_flag layout, whose root must be a LinearLayout, with no child views
 * exposed; both inflate overloads end in bind.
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

public final class ViewObjectDiecutFlagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewObjectDiecutFlagBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewObjectDiecutFlagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewObjectDiecutFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached by addView only when asked; with attachToParent true a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_object_diecut_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewObjectDiecutFlagBinding bind(@NonNull View rootView) {
    // Explicit check so a null view fails with a message naming rootView, before the cast below,
    // which throws ClassCastException on any other root type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewObjectDiecutFlagBinding((LinearLayout) rootView);
  }
}
