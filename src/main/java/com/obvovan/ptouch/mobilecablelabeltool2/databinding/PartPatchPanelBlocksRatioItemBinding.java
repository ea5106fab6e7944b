/*
 * Binds a FrameLayout row that holds a number label and a spinner, finding each child by ID under
 * the root. A caller gets an instance from inflate, which builds the layout from resources and
 * then calls bind, or from bind on an existing view. Either path throws a NullPointerException
 * naming the first child that is not found.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

@SuppressWarnings("unchecked")
public final class PartPatchPanelBlocksRatioItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView ratioNumberTextView;

  @NonNull
  public final AppCompatSpinner ratioSelectSpinner;

  private PartPatchPanelBlocksRatioItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView ratioNumberTextView, @NonNull AppCompatSpinner ratioSelectSpinner) {
    this.rootView = rootView;
    this.ratioNumberTextView = ratioNumberTextView;
    this.ratioSelectSpinner = ratioSelectSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPatchPanelBlocksRatioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, so a caller that
    // adds it later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPatchPanelBlocksRatioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added only when attachToParent is true, in which case
    // parent must not be null.
    View root = inflater.inflate(R.layout.part_patch_panel_blocks_ratio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPatchPanelBlocksRatioItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // In this labeled block, each failed lookup breaks out with id still holding the ID that
    // failed. The code after the block therefore runs only on failure, and success returns from
    // inside.
    missingId: {
      id = R.id.ratio_number_text_view;
      TextView ratioNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratioNumberTextView == null) {
        break missingId;
      }

      id = R.id.ratio_select_spinner;
      AppCompatSpinner ratioSelectSpinner = ViewBindings.findChildViewById(rootView, id);
      if (ratioSelectSpinner == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other root type throws
      // ClassCastException even when both children were found.
      return new PartPatchPanelBlocksRatioItemBinding((FrameLayout) rootView, ratioNumberTextView,
          ratioSelectSpinner);
    }
    // getResourceName turns the numeric ID into its package:type/name form. For example, a missing
    // spinner is reported with a name ending in id/ratio_select_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
