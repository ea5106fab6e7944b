/*
 * Binds the block-type layout, a LinearLayout root with a RadioGroup and five RadioButtons, and
 * keeps typed references so callers can read or set the choice without further lookups. Either
 * inflate overload ends in bind, which looks up the group and then the five buttons in a fixed
 * order and throws on the first missing view.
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

public final class PartBlockTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup blockTypeRadioGroup;

  @NonNull
  public final RadioButton radioBlockType2Pair;

  @NonNull
  public final RadioButton radioBlockType3Pair;

  @NonNull
  public final RadioButton radioBlockType4Pair;

  @NonNull
  public final RadioButton radioBlockType5Pair;

  @NonNull
  public final RadioButton radioBlockTypeBlank;

  private PartBlockTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup blockTypeRadioGroup, @NonNull RadioButton radioBlockType2Pair,
      @NonNull RadioButton radioBlockType3Pair, @NonNull RadioButton radioBlockType4Pair,
      @NonNull RadioButton radioBlockType5Pair, @NonNull RadioButton radioBlockTypeBlank) {
    this.rootView = rootView;
    this.blockTypeRadioGroup = blockTypeRadioGroup;
    this.radioBlockType2Pair = radioBlockType2Pair;
    this.radioBlockType3Pair = radioBlockType3Pair;
    this.radioBlockType4Pair = radioBlockType4Pair;
    this.radioBlockType5Pair = radioBlockType5Pair;
    this.radioBlockTypeBlank = radioBlockTypeBlank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartBlockTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartBlockTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout parameters for
    // it. Attaching happens next, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.part_block_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartBlockTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id before searching, so whichever view is missing first is the one named.
      // If the group is absent, no button is checked and the message names blockTypeRadioGroup.
      id = R.id.blockTypeRadioGroup;
      RadioGroup blockTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (blockTypeRadioGroup == null) {
        break missingId;
      }

      // The buttons only have to exist somewhere under the root. bind does not check that they sit
      // inside blockTypeRadioGroup.
      id = R.id.radioBlockType2Pair;
      RadioButton radioBlockType2Pair = ViewBindings.findChildViewById(rootView, id);
      if (radioBlockType2Pair == null) {
        break missingId;
      }

      id = R.id.radioBlockType3Pair;
      RadioButton radioBlockType3Pair = ViewBindings.findChildViewById(rootView, id);
      if (radioBlockType3Pair == null) {
        break missingId;
      }

      id = R.id.radioBlockType4Pair;
      RadioButton radioBlockType4Pair = ViewBindings.findChildViewById(rootView, id);
      if (radioBlockType4Pair == null) {
        break missingId;
      }

      id = R.id.radioBlockType5Pair;
      RadioButton radioBlockType5Pair = ViewBindings.findChildViewById(rootView, id);
      if (radioBlockType5Pair == null) {
        break missingId;
      }

      // If the group and the first four buttons are present but this one is missing, the error
      // names radioBlockTypeBlank after five successful lookups.
      id = R.id.radioBlockTypeBlank;
      RadioButton radioBlockTypeBlank = ViewBindings.findChildViewById(rootView, id);
      if (radioBlockTypeBlank == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout.
      return new PartBlockTypeBinding((LinearLayout) rootView, blockTypeRadioGroup,
          radioBlockType2Pair, radioBlockType3Pair, radioBlockType4Pair, radioBlockType5Pair,
          radioBlockTypeBlank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
