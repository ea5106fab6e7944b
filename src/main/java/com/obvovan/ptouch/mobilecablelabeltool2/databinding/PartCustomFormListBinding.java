/*
 * Binds the form-list layout: a LinearLayout root that also serves as the list container and
 * contains a RadioGroup. bind casts the root, looks up the RadioGroup, and throws with its
 * resource name if it is absent. The inflate overloads delegate to bind.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartCustomFormListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance that getRoot() returns; bind fills it from the cast root.
   */
  @NonNull
  public final LinearLayout customFormListLayout;

  @NonNull
  public final RadioGroup customFormSelectRadioGroup;

  private PartCustomFormListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customFormListLayout,
      @NonNull RadioGroup customFormSelectRadioGroup) {
    this.rootView = rootView;
    this.customFormListLayout = customFormListLayout;
    this.customFormSelectRadioGroup = customFormSelectRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCustomFormListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCustomFormListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only supplies LayoutParams; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.part_custom_form_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCustomFormListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // This cast runs before id is assigned, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-view error.
      LinearLayout customFormListLayout = (LinearLayout) rootView;

      id = R.id.customFormSelectRadioGroup;
      RadioGroup customFormSelectRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (customFormSelectRadioGroup == null) {
        break missingId;
      }

      return new PartCustomFormListBinding((LinearLayout) rootView, customFormListLayout,
          customFormSelectRadioGroup);
    }
    // Only the RadioGroup lookup can break out, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
