/*
 * Binds a list row holding a checkbox and an info icon inside a FrameLayout, keeping both as
 * fields so a caller can set the check state and react to the icon without searching the tree.
 * inflate creates the row and bind confirms both children exist before building the object.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewCustomFormListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox customFormCheckBox;

  @NonNull
  public final ImageView customFormInfoImageView;

  private ViewCustomFormListItemBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox customFormCheckBox, @NonNull ImageView customFormInfoImageView) {
    this.rootView = rootView;
    this.customFormCheckBox = customFormCheckBox;
    this.customFormInfoImageView = customFormInfoImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomFormListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attach, leaving the row
    // free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomFormListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_custom_form_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomFormListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // The checkbox is looked up first, so if both views are missing the message names
      // customFormCheckBox.
      id = R.id.customFormCheckBox;
      CheckBox customFormCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (customFormCheckBox == null) {
        break missingId;
      }

      // The icon is checked only after the checkbox was found; a missing icon on its own is
      // reported as customFormInfoImageView.
      id = R.id.customFormInfoImageView;
      ImageView customFormInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (customFormInfoImageView == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException when the root has another type.
      return new ViewCustomFormListItemBinding((FrameLayout) rootView, customFormCheckBox,
          customFormInfoImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
