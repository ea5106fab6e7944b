/*
 * Binds the label_list_item layout, a ConstraintLayout root, to typed final fields. Its children
 * include two LinearLayouts named for folder and label items, a horizontal scroll view, a check
 * box, an image and a file-name text view. inflate builds the tree and calls bind, and bind can
 * also take a tree that already exists. bind checks eight children by ID in a fixed order and
 * binds lliLabelContent to the root itself. It throws a NullPointerException naming the first
 * child that is absent.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class LabelListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout folderItemLayout;

  @NonNull
  public final TextView folderTextView;

  @NonNull
  public final LinearLayout labelItemLayout;

  @NonNull
  public final HorizontalScrollView labelListScrollView;

  @NonNull
  public final CheckBox lliLabelCheckImage;

  /**
   * The same object as rootView; the root carries this ID, so it is not found by lookup.
   */
  @NonNull
  public final ConstraintLayout lliLabelContent;

  @NonNull
  public final TextView lliLabelFileName;

  @NonNull
  public final ImageView lliLabelImage;

  @NonNull
  public final LinearLayout lliLabelLayout;

  private LabelListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout folderItemLayout, @NonNull TextView folderTextView,
      @NonNull LinearLayout labelItemLayout, @NonNull HorizontalScrollView labelListScrollView,
      @NonNull CheckBox lliLabelCheckImage, @NonNull ConstraintLayout lliLabelContent,
      @NonNull TextView lliLabelFileName, @NonNull ImageView lliLabelImage,
      @NonNull LinearLayout lliLabelLayout) {
    this.rootView = rootView;
    this.folderItemLayout = folderItemLayout;
    this.folderTextView = folderTextView;
    this.labelItemLayout = labelItemLayout;
    this.labelListScrollView = labelListScrollView;
    this.lliLabelCheckImage = lliLabelCheckImage;
    this.lliLabelContent = lliLabelContent;
    this.lliLabelFileName = lliLabelFileName;
    this.lliLabelImage = lliLabelImage;
    this.lliLabelLayout = lliLabelLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the item root itself. When attachToParent is true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.label_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break carries the ID of the view that was not found to the
    // throw below.
    missingId: {
      id = R.id.folder_item_layout;
      LinearLayout folderItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (folderItemLayout == null) {
        break missingId;
      }

      id = R.id.folder_text_view;
      TextView folderTextView = ViewBindings.findChildViewById(rootView, id);
      if (folderTextView == null) {
        break missingId;
      }

      id = R.id.label_item_layout;
      LinearLayout labelItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelItemLayout == null) {
        break missingId;
      }

      id = R.id.label_list_scroll_view;
      // The generic result is cast to HorizontalScrollView at the assignment; a view of another
      // type under this ID throws ClassCastException.
      HorizontalScrollView labelListScrollView = ViewBindings.findChildViewById(rootView, id);
      if (labelListScrollView == null) {
        break missingId;
      }

      id = R.id.lli_label_check_image;
      CheckBox lliLabelCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (lliLabelCheckImage == null) {
        break missingId;
      }

      // Taken by casting rootView, because findChildViewById only searches the root's descendants
      // and cannot return the root. This step leaves id untouched since it cannot yield null, and
      // a ClassCastException here would come before the file-name lookup.
      ConstraintLayout lliLabelContent = (ConstraintLayout) rootView;

      id = R.id.lli_label_file_name;
      TextView lliLabelFileName = ViewBindings.findChildViewById(rootView, id);
      if (lliLabelFileName == null) {
        break missingId;
      }

      id = R.id.lli_label_image;
      ImageView lliLabelImage = ViewBindings.findChildViewById(rootView, id);
      if (lliLabelImage == null) {
        break missingId;
      }

      id = R.id.lli_label_layout;
      LinearLayout lliLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (lliLabelLayout == null) {
        break missingId;
      }

      // The first argument and lliLabelContent are both rootView, so getRoot() and lliLabelContent
      // return the same object.
      return new LabelListItemBinding((ConstraintLayout) rootView, folderItemLayout, folderTextView,
          labelItemLayout, labelListScrollView, lliLabelCheckImage, lliLabelContent, lliLabelFileName,
          lliLabelImage, lliLabelLayout);
    }
    // For example, a missing lli_label_image gives "Missing required view with ID:
    // com.obvovan.ptouch.mobilecablelabeltool2:id/lli_label_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
