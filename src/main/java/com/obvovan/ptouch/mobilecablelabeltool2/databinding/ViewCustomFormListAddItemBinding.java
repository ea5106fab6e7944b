/*
 * Wraps a list item layout whose root is a bare FrameLayout with no named children, so the binding
 * holds only the root and bind does no lookups.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewCustomFormListAddItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewCustomFormListAddItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomFormListAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomFormListAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below; passing false lets a non-null parent give layout
    // params without the view being added twice.
    View root = inflater.inflate(R.layout.view_custom_form_list_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomFormListAddItemBinding bind(@NonNull View rootView) {
    // The only check bind makes: a null root fails here, named, instead of later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new ViewCustomFormListAddItemBinding((FrameLayout) rootView);
  }
}
