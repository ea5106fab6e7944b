/*
 * Wraps the view_object_punch_down_block layout and keeps its LinearLayout root as the only
 * reference; callers reach it through getRoot.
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

public final class ViewObjectPunchDownBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewObjectPunchDownBlockBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewObjectPunchDownBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewObjectPunchDownBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the later addView is the single point where the view joins
    // parent; calling with attachToParent true and a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_object_punch_down_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewObjectPunchDownBlockBinding bind(@NonNull View rootView) {
    // Fails fast with a message naming the argument, before the LinearLayout cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewObjectPunchDownBlockBinding((LinearLayout) rootView);
  }
}
