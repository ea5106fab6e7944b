/*
 * View binding for part_reverse: a LinearLayout root wrapping reverseCheckBox. inflate inflates
 * the layout without attaching it, adds it to the parent when requested, and passes the new root
 * to bind. bind finds the checkbox by id and, if it is missing, throws NullPointerException naming
 * that id.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartReverseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox reverseCheckBox;

  private PartReverseBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox reverseCheckBox) {
    this.rootView = rootView;
    this.reverseCheckBox = reverseCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartReverseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartReverseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_reverse, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartReverseBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // On a failed lookup, the break leaves id set to the view that failed, so one error path
    // serves every lookup.
    missingId: {
      id = R.id.reverseCheckBox;
      CheckBox reverseCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (reverseCheckBox == null) {
        break missingId;
      }

      return new PartReverseBinding((LinearLayout) rootView, reverseCheckBox);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
