/*
 * Binds the part_cable_flag_layout layout, a LinearLayout root with one required TabLayout. bind
 * finds the tab layout under the root and wraps both, or throws if it is absent.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.tabs.TabLayout;

public final class PartCableFlagLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout cableFlagLayoutTabLayout;

  private PartCableFlagLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout cableFlagLayoutTabLayout) {
    this.rootView = rootView;
    this.cableFlagLayoutTabLayout = cableFlagLayoutTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCableFlagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCableFlagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after a detached inflate means bind always gets the layout root; a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.part_cable_flag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCableFlagLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cableFlagLayoutTabLayout;
      TabLayout cableFlagLayoutTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (cableFlagLayoutTabLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a view whose root has another type throws
      // ClassCastException instead of producing a partial binding.
      return new PartCableFlagLayoutBinding((LinearLayout) rootView, cableFlagLayoutTabLayout);
    }
    // Only the tab layout lookup can break out, so the exception always names
    // cableFlagLayoutTabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
