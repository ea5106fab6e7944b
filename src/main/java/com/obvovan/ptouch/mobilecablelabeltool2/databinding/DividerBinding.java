/*
 * Wraps the divider layout, which has no child views to look up, so the binding holds only the
 * root and accepts a root of any View type.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class DividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerBinding bind(@NonNull View rootView) {
    // This is the only check bind makes: a null root throws NullPointerException with the message
    // rootView. Since no cast or lookup follows, any non-null view is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DividerBinding(rootView);
  }
}
