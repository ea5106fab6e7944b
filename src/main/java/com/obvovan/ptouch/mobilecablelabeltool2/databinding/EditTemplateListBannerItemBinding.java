/*
 * Wraps edit_template_list_banner_item, a FrameLayout with a check box and a TouchableImageView
 * drag handle. inflate builds the tree and bind looks up both children by id. bind returns a
 * binding only when both are present and otherwise throws with the missing id's name. The root
 * must be a FrameLayout for the final cast to succeed.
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

public final class EditTemplateListBannerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatCheckBox bannerCheckBox;

  @NonNull
  public final TouchableImageView bannerDragHandleView;

  private EditTemplateListBannerItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatCheckBox bannerCheckBox, @NonNull TouchableImageView bannerDragHandleView) {
    this.rootView = rootView;
    this.bannerCheckBox = bannerCheckBox;
    this.bannerDragHandleView = bannerDragHandleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTemplateListBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent LayoutParams; pass a parent to the
    // three-argument overload to get LayoutParams suited to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTemplateListBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_template_list_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTemplateListBannerItemBinding bind(@NonNull View rootView) {
    int id;
    // bannerCheckBox is checked before bannerDragHandleView, so a layout missing both reports
    // bannerCheckBox; the id variable carries that result to the throw after the block.
    missingId: {
      id = R.id.bannerCheckBox;
      AppCompatCheckBox bannerCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (bannerCheckBox == null) {
        break missingId;
      }

      id = R.id.bannerDragHandleView;
      TouchableImageView bannerDragHandleView = ViewBindings.findChildViewById(rootView, id);
      if (bannerDragHandleView == null) {
        break missingId;
      }

      return new EditTemplateListBannerItemBinding((FrameLayout) rootView, bannerCheckBox,
          bannerDragHandleView);
    }
    // Reached only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
