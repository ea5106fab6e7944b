/*
 * Binds a LinearLayout holding a radio group and six radio buttons, one for each separator style
 * named by the button IDs. bind looks up the group and then each button in a fixed order. The
 * first view not found stops the search and raises a NullPointerException carrying that view's
 * resource name. The inflate overloads build the layout from resources and always finish in bind,
 * so they fail the same way.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

@SuppressWarnings("unchecked")
public final class PartPatchPanelSeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The group and the buttons are held as separate fields. bind only checks that each ID is found
   * somewhere under the root, not that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup patchPanelSeparatorRadioGroup;

  @NonNull
  public final RadioButton radioSeparatorBold;

  @NonNull
  public final RadioButton radioSeparatorDash;

  @NonNull
  public final RadioButton radioSeparatorFrame;

  @NonNull
  public final RadioButton radioSeparatorLine;

  @NonNull
  public final RadioButton radioSeparatorNone;

  @NonNull
  public final RadioButton radioSeparatorTic;

  /**
   * All references are final and set once here, so a binding stays tied to the view tree it was
   * built from.
   */
  private PartPatchPanelSeparatorBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup patchPanelSeparatorRadioGroup, @NonNull RadioButton radioSeparatorBold,
      @NonNull RadioButton radioSeparatorDash, @NonNull RadioButton radioSeparatorFrame,
      @NonNull RadioButton radioSeparatorLine, @NonNull RadioButton radioSeparatorNone,
      @NonNull RadioButton radioSeparatorTic) {
    this.rootView = rootView;
    this.patchPanelSeparatorRadioGroup = patchPanelSeparatorRadioGroup;
    this.radioSeparatorBold = radioSeparatorBold;
    this.radioSeparatorDash = radioSeparatorDash;
    this.radioSeparatorFrame = radioSeparatorFrame;
    this.radioSeparatorLine = radioSeparatorLine;
    this.radioSeparatorNone = radioSeparatorNone;
    this.radioSeparatorTic = radioSeparatorTic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPatchPanelSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPatchPanelSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the parent only supplies layout params. parent must
    // be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.part_patch_panel_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPatchPanelSeparatorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Lookups run in this order: group, then Bold, Dash, Frame, Line, None and Tic. If both Dash
    // and Tic are absent, only Dash is reported, because the first failure breaks out of the
    // block.
    missingId: {
      id = R.id.patchPanelSeparatorRadioGroup;
      RadioGroup patchPanelSeparatorRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (patchPanelSeparatorRadioGroup == null) {
        break missingId;
      }

      id = R.id.radioSeparatorBold;
      RadioButton radioSeparatorBold = ViewBindings.findChildViewById(rootView, id);
      if (radioSeparatorBold == null) {
        break missingId;
      }

      id = R.id.radioSeparatorDash;
      RadioButton radioSeparatorDash = ViewBindings.findChildViewById(rootView, id);
      if (radioSeparatorDash == null) {
        break missingId;
      }

      id = R.id.radioSeparatorFrame;
      RadioButton radioSeparatorFrame = ViewBindings.findChildViewById(rootView, id);
      if (radioSeparatorFrame == null) {
        break missingId;
      }

      id = R.id.radioSeparatorLine;
      RadioButton radioSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (radioSeparatorLine == null) {
        break missingId;
      }

      id = R.id.radioSeparatorNone;
      RadioButton radioSeparatorNone = ViewBindings.findChildViewById(rootView, id);
      if (radioSeparatorNone == null) {
        break missingId;
      }

      id = R.id.radioSeparatorTic;
      RadioButton radioSeparatorTic = ViewBindings.findChildViewById(rootView, id);
      if (radioSeparatorTic == null) {
        break missingId;
      }

      // This cast requires the layout root to be a LinearLayout, otherwise it throws
      // ClassCastException after all seven lookups succeed.
      return new PartPatchPanelSeparatorBinding((LinearLayout) rootView,
          patchPanelSeparatorRadioGroup, radioSeparatorBold, radioSeparatorDash, radioSeparatorFrame,
          radioSeparatorLine, radioSeparatorNone, radioSeparatorTic);
    }
    // This line is reached only through a break, so id holds the ID of the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
