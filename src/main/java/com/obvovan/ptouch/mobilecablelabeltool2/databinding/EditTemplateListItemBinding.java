/*
 * Wraps edit_template_list_item, a FrameLayout root with a check box and a TouchableImageView drag
 * handle. bind finds the two children by id, then exposes the root a second time as itemLayout, so
 * itemLayout and getRoot() return the same FrameLayout. Any missing child stops binding with a
 * NullPointerException naming that child's id.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.model.TouchableImageView;

public final class EditTemplateListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final TouchableImageView dragHandleView;

  @NonNull
  public final FrameLayout itemLayout;

  private EditTemplateListItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatCheckBox checkBox, @NonNull TouchableImageView dragHandleView,
      @NonNull FrameLayout itemLayout) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.dragHandleView = dragHandleView;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTemplateListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTemplateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so LayoutParams come from parent while the root stays
    // detached until the addView below.
    View root = inflater.inflate(R.layout.edit_template_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTemplateListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkBox;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.dragHandleView;
      TouchableImageView dragHandleView = ViewBindings.findChildViewById(rootView, id);
      if (dragHandleView == null) {
        break missingId;
      }

      // itemLayout is the root itself, cast rather than searched, so it can never be reported
      // missing; a root that is not a FrameLayout fails here with ClassCastException.
      FrameLayout itemLayout = (FrameLayout) rootView;

      return new EditTemplateListItemBinding((FrameLayout) rootView, checkBox, dragHandleView,
          itemLayout);
    }
    // Reached only through a break, with id set to checkBox or dragHandleView, whichever lookup
    // returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
