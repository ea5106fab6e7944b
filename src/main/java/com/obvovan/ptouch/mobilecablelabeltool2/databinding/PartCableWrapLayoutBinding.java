/*
 * Binds the part_cable_wrap_layout layout, a FrameLayout root holding one required TabLayout,
 * shaped like the flag binding except for the root type. bind finds the tab layout and builds the
 * binding, or throws naming the missing ID.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.tabs.TabLayout;

public final class PartCableWrapLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout cableWrapLayoutTabLayout;

  private PartCableWrapLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TabLayout cableWrapLayoutTabLayout) {
    this.rootView = rootView;
    this.cableWrapLayoutTabLayout = cableWrapLayoutTabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCableWrapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCableWrapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterward keeps the result the layout root; parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(R.layout.part_cable_wrap_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCableWrapLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cableWrapLayoutTabLayout;
      TabLayout cableWrapLayoutTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (cableWrapLayoutTabLayout == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout fails at this cast with ClassCastException.
      return new PartCableWrapLayoutBinding((FrameLayout) rootView, cableWrapLayoutTabLayout);
    }
    // Reached only when the tab layout is absent, with id still R.id.cableWrapLayoutTabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
