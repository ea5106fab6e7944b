/*
 * Binds a layout whose root is itself a single TextView, so bind does no child lookup and simply
 * reuses the root.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewJoinedFieldItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object as rootView, since the layout has no other view.
   */
  @NonNull
  public final TextView joinedFieldItemText;

  private ViewJoinedFieldItemBinding(@NonNull TextView rootView,
      @NonNull TextView joinedFieldItemText) {
    this.rootView = rootView;
    this.joinedFieldItemText = joinedFieldItemText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewJoinedFieldItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewJoinedFieldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_joined_field_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewJoinedFieldItemBinding bind(@NonNull View rootView) {
    // bind's only guard: a null root fails here with the name "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view, so it is cast rather than searched for; a root of another type
    // throws ClassCastException.
    TextView joinedFieldItemText = (TextView) rootView;

    return new ViewJoinedFieldItemBinding((TextView) rootView, joinedFieldItemText);
  }
}
