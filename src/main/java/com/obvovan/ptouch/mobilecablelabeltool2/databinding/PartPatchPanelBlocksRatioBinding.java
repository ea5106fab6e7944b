/*
 * View binding for the part_patch_panel_blocks_ratio layout, whose LinearLayout root is also
 * exposed as patchPanelBlockRatioListLayout. inflate inflates the layout detached, adds it to the
 * parent when asked, and calls bind. bind does no ID lookups: it rejects a null root and otherwise
 * wraps the root twice.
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

public final class PartPatchPanelBlocksRatioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout patchPanelBlockRatioListLayout;

  private PartPatchPanelBlocksRatioBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout patchPanelBlockRatioListLayout) {
    this.rootView = rootView;
    this.patchPanelBlockRatioListLayout = patchPanelBlockRatioListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPatchPanelBlocksRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPatchPanelBlocksRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_patch_panel_blocks_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPatchPanelBlocksRatioBinding bind(@NonNull View rootView) {
    // Because there are no child lookups, a null root is the one case that throws a
    // NullPointerException here, and its message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list layout is the root itself, so both fields refer to one object, and a root that is
    // not a LinearLayout throws ClassCastException.
    LinearLayout patchPanelBlockRatioListLayout = (LinearLayout) rootView;

    return new PartPatchPanelBlocksRatioBinding((LinearLayout) rootView,
        patchPanelBlockRatioListLayout);
  }
}
