/*
 * View binding for part_region_list_item, whose whole layout is a single RadioButton with no child
 * views to look up. inflate inflates the layout detached, attaches it to the parent when asked,
 * and returns bind's wrapper around the root.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartRegionListItemBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private PartRegionListItemBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PartRegionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartRegionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_region_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartRegionListItemBinding bind(@NonNull View rootView) {
    // A null view is rejected by this explicit check, because no child lookup would catch it. The
    // cast below fails on any root that is not a RadioButton.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PartRegionListItemBinding((RadioButton) rootView);
  }
}
