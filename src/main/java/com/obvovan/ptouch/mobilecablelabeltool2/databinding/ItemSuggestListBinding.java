/*
 * Binds the item_suggest_list layout, whose only view is a single TextView that is also its root.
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

public final class ItemSuggestListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same object as the root, exposed under the name textView.
   */
  @NonNull
  public final TextView textView;

  private ItemSuggestListBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_suggest_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestListBinding bind(@NonNull View rootView) {
    // No child lookup happens here that could fail, so a null root is checked explicitly instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here. Both constructor arguments are this
    // one view.
    TextView textView = (TextView) rootView;

    return new ItemSuggestListBinding((TextView) rootView, textView);
  }
}
