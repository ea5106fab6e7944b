/*
 * Wraps the view_text_object_font layout, whose root is itself a RecyclerView, and exposes it both
 * through getRoot and the public fontListRecyclerView field, which are one object.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewTextObjectFontBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView fontListRecyclerView;

  private ViewTextObjectFontBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView fontListRecyclerView) {
    this.rootView = rootView;
    this.fontListRecyclerView = fontListRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextObjectFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextObjectFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; addView attaches only when asked and needs a non-null parent then.
    View root = inflater.inflate(R.layout.view_text_object_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextObjectFontBinding bind(@NonNull View rootView) {
    // Null fails here with a message naming rootView; any root that is not a RecyclerView fails at
    // the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the list is the root.
    RecyclerView fontListRecyclerView = (RecyclerView) rootView;

    return new ViewTextObjectFontBinding((RecyclerView) rootView, fontListRecyclerView);
  }
}
