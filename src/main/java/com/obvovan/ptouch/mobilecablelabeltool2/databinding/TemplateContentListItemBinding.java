/*
 * Binds template_content_list_item, a FrameLayout holding image, new_mark and title views. inflate
 * delegates to bind, which finds the three children by id in that order and returns a holder with
 * them and the root. A missing child ends the search early with a NullPointerException naming its
 * resource.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class TemplateContentListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView newMark;

  @NonNull
  public final TextView title;

  private TemplateContentListItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull ImageView newMark, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.newMark = newMark;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateContentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so parent only informs its layout params. attachToParent then
    // decides whether addView runs, which requires a non-null parent.
    View root = inflater.inflate(R.layout.template_content_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateContentListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Checked only after image was found. For example, a layout with image but without new_mark
      // throws naming new_mark, and title is never looked up.
      id = R.id.new_mark;
      ImageView newMark = ViewBindings.findChildViewById(rootView, id);
      if (newMark == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout for this cast to succeed.
      return new TemplateContentListItemBinding((FrameLayout) rootView, image, newMark, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
