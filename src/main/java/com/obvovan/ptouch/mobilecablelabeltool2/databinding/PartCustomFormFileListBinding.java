/*
 * Binds the file-list layout: a LinearLayout root that contains a RadioGroup. The inflate
 * overloads produce the view and defer to bind. bind needs that one RadioGroup and otherwise
 * throws with its resource name.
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

public final class PartCustomFormFileListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup customFormFileSelectRadioGroup;

  private PartCustomFormFileListBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup customFormFileSelectRadioGroup) {
    this.rootView = rootView;
    this.customFormFileSelectRadioGroup = customFormFileSelectRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCustomFormFileListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached and no container supplies LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCustomFormFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added to parent after inflation, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.part_custom_form_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCustomFormFileListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.customFormFileSelectRadioGroup;
      RadioGroup customFormFileSelectRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (customFormFileSelectRadioGroup == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PartCustomFormFileListBinding((LinearLayout) rootView,
          customFormFileSelectRadioGroup);
    }
    // Only one lookup can break out of the block, so this message always names the RadioGroup's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
