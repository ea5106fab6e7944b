/*
 * Gives typed access to a layout whose root view is itself the checkbox. Both inflate overloads
 * inflate the layout detached, add it to the parent only when asked, and then call bind. Every
 * path therefore ends in the same cast of the root.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

@SuppressWarnings("unchecked")
public final class PartPatchPanelBlocksRatioCheckboxBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  @NonNull
  public final AppCompatCheckBox patchPanelBlockRatioCheckBox;

  /**
   * Both arguments are the same view because the layout root is the checkbox, so the public field
   * and getRoot return one object.
   */
  private PartPatchPanelBlocksRatioCheckboxBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox patchPanelBlockRatioCheckBox) {
    this.rootView = rootView;
    this.patchPanelBlockRatioCheckBox = patchPanelBlockRatioCheckBox;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPatchPanelBlocksRatioCheckboxBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPatchPanelBlocksRatioCheckboxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view. The view is added below only on request, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.part_patch_panel_blocks_ratio_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPatchPanelBlocksRatioCheckboxBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed here. A root that is not an AppCompatCheckBox fails at this cast
    // with ClassCastException.
    AppCompatCheckBox patchPanelBlockRatioCheckBox = (AppCompatCheckBox) rootView;

    return new PartPatchPanelBlocksRatioCheckboxBinding((AppCompatCheckBox) rootView, patchPanelBlockRatioCheckBox);
  }
}
