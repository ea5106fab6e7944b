/*
 * View binding for the part_patch_panel_blocks layout: a LinearLayout root holding a FrameLayout
 * item, two TextInputEditTexts, a TextInputLayout and a unit TextView. inflate inflates the layout
 * detached, optionally adds it to a parent, and sends the root to bind. bind resolves all five
 * children by ID in a fixed order. If every lookup succeeds it builds the binding, and otherwise
 * it throws a NullPointerException naming the first ID not found.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PartPatchPanelBlocksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the root-backed items in other part bindings, this FrameLayout is a child found by
   * R.id.blockLengthViewItem, so it is a different object from rootView.
   */
  @NonNull
  public final FrameLayout blockLengthViewItem;

  @NonNull
  public final TextInputEditText patchPanelBlockLengthEditText;

  @NonNull
  public final TextInputLayout patchPanelBlockLengthTextInputLayout;

  @NonNull
  public final TextView patchPanelBlockLengthUnitTextView;

  @NonNull
  public final TextInputEditText patchPanelBlockNumberEditText;

  private PartPatchPanelBlocksBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout blockLengthViewItem,
      @NonNull TextInputEditText patchPanelBlockLengthEditText,
      @NonNull TextInputLayout patchPanelBlockLengthTextInputLayout,
      @NonNull TextView patchPanelBlockLengthUnitTextView,
      @NonNull TextInputEditText patchPanelBlockNumberEditText) {
    this.rootView = rootView;
    this.blockLengthViewItem = blockLengthViewItem;
    this.patchPanelBlockLengthEditText = patchPanelBlockLengthEditText;
    this.patchPanelBlockLengthTextInputLayout = patchPanelBlockLengthTextInputLayout;
    this.patchPanelBlockLengthUnitTextView = patchPanelBlockLengthUnitTextView;
    this.patchPanelBlockNumberEditText = patchPanelBlockNumberEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPatchPanelBlocksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPatchPanelBlocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added when asked, so bind always works on the layout
    // root; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.part_patch_panel_blocks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPatchPanelBlocksBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Five lookups run in sequence; whichever returns null first ends the block, and later
    // children are not checked.
    missingId: {
      // The item is checked first, so if it and the number field are both absent, only
      // R.id.blockLengthViewItem is reported.
      id = R.id.blockLengthViewItem;
      FrameLayout blockLengthViewItem = ViewBindings.findChildViewById(rootView, id);
      if (blockLengthViewItem == null) {
        break missingId;
      }

      // The block length edit text, its input layout and its unit label are looked up in that
      // order.
      id = R.id.patchPanelBlockLengthEditText;
      TextInputEditText patchPanelBlockLengthEditText = ViewBindings.findChildViewById(rootView, id);
      if (patchPanelBlockLengthEditText == null) {
        break missingId;
      }

      id = R.id.patchPanelBlockLengthTextInputLayout;
      TextInputLayout patchPanelBlockLengthTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (patchPanelBlockLengthTextInputLayout == null) {
        break missingId;
      }

      id = R.id.patchPanelBlockLengthUnitTextView;
      TextView patchPanelBlockLengthUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (patchPanelBlockLengthUnitTextView == null) {
        break missingId;
      }

      // The block number edit text is checked last, so it is reported only when all four earlier
      // lookups succeeded.
      id = R.id.patchPanelBlockNumberEditText;
      TextInputEditText patchPanelBlockNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (patchPanelBlockNumberEditText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; a different root type throws
      // ClassCastException.
      return new PartPatchPanelBlocksBinding((LinearLayout) rootView, blockLengthViewItem,
          patchPanelBlockLengthEditText, patchPanelBlockLengthTextInputLayout,
          patchPanelBlockLengthUnitTextView, patchPanelBlockNumberEditText);
    }
    // id is whichever of the five IDs failed, resolved to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
