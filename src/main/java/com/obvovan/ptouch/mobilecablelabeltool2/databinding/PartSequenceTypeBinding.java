/*
 * View binding for part_sequence_type: a LinearLayout root containing sequenceTypeRadioGroup and
 * three RadioButtons, radioSequenceTypeBackbone, radioSequenceTypeHorizontal and
 * radioSequenceTypeNone. inflate inflates the layout detached, adds the root to the parent when
 * asked, and then calls bind. bind looks up the four views by id in a fixed order and stops at the
 * first one missing, throwing NullPointerException with that id's resource name. The binding is
 * built only when all four are found.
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

public final class PartSequenceTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioSequenceTypeBackbone;

  @NonNull
  public final RadioButton radioSequenceTypeHorizontal;

  @NonNull
  public final RadioButton radioSequenceTypeNone;

  /**
   * The group is looked up separately from the buttons, and bind does not check that the buttons
   * sit inside it.
   */
  @NonNull
  public final RadioGroup sequenceTypeRadioGroup;

  private PartSequenceTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioSequenceTypeBackbone,
      @NonNull RadioButton radioSequenceTypeHorizontal,
      @NonNull RadioButton radioSequenceTypeNone,
      @NonNull RadioGroup sequenceTypeRadioGroup) {
    this.rootView = rootView;
    this.radioSequenceTypeBackbone = radioSequenceTypeBackbone;
    this.radioSequenceTypeHorizontal = radioSequenceTypeHorizontal;
    this.radioSequenceTypeNone = radioSequenceTypeNone;
    this.sequenceTypeRadioGroup = sequenceTypeRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSequenceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSequenceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_sequence_type, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSequenceTypeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that failed. For
    // example, if the horizontal button is absent, the message names radioSequenceTypeHorizontal
    // and the two later lookups never run.
    missingId: {
      id = R.id.radioSequenceTypeBackbone;
      RadioButton radioSequenceTypeBackbone = ViewBindings.findChildViewById(rootView, id);
      if (radioSequenceTypeBackbone == null) {
        break missingId;
      }

      id = R.id.radioSequenceTypeHorizontal;
      RadioButton radioSequenceTypeHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (radioSequenceTypeHorizontal == null) {
        break missingId;
      }

      id = R.id.radioSequenceTypeNone;
      RadioButton radioSequenceTypeNone = ViewBindings.findChildViewById(rootView, id);
      if (radioSequenceTypeNone == null) {
        break missingId;
      }

      id = R.id.sequenceTypeRadioGroup;
      RadioGroup sequenceTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (sequenceTypeRadioGroup == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root cast requires a LinearLayout.
      return new PartSequenceTypeBinding((LinearLayout) rootView, radioSequenceTypeBackbone,
          radioSequenceTypeHorizontal, radioSequenceTypeNone, sequenceTypeRadioGroup);
    }
    // Reached only through a break, with id still naming the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
