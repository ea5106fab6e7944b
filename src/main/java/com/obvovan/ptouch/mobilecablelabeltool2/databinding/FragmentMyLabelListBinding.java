/*
 * Binds the fragment_my_label_list layout, a ConstraintLayout root, to public final fields. The
 * bound views are a folder back button, a folder layout and a folder title, two RecyclerViews and
 * an empty-label TextView. inflate builds the view tree and hands it to bind, and bind can also
 * wrap a tree inflated elsewhere. Six lookups run in declaration order, and the first null ends
 * the labeled block with a NullPointerException that names that view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentMyLabelListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton folderBackButton;

  @NonNull
  public final LinearLayout folderLayout;

  @NonNull
  public final TextView folderTitleView;

  /**
   * The two RecyclerView fields differ only by id, so swapping the ids in the layout would
   * silently swap these fields.
   */
  @NonNull
  public final RecyclerView myFolderLabelRecyclerView;

  @NonNull
  public final TextView myLabelEmptyText;

  @NonNull
  public final RecyclerView myLabelRecyclerView;

  private FragmentMyLabelListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton folderBackButton, @NonNull LinearLayout folderLayout,
      @NonNull TextView folderTitleView, @NonNull RecyclerView myFolderLabelRecyclerView,
      @NonNull TextView myLabelEmptyText, @NonNull RecyclerView myLabelRecyclerView) {
    this.rootView = rootView;
    this.folderBackButton = folderBackButton;
    this.folderLayout = folderLayout;
    this.folderTitleView = folderTitleView;
    this.myFolderLabelRecyclerView = myFolderLabelRecyclerView;
    this.myLabelEmptyText = myLabelEmptyText;
    this.myLabelRecyclerView = myLabelRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyLabelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyLabelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind always gets the layout root. addView attaches it
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_label_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyLabelListBinding bind(@NonNull View rootView) {
    // id is updated before every lookup so that the exception below can name the one that failed.
    int id;
    missingId: {
      id = R.id.folder_back_button;
      ImageButton folderBackButton = ViewBindings.findChildViewById(rootView, id);
      if (folderBackButton == null) {
        break missingId;
      }

      id = R.id.folder_layout;
      LinearLayout folderLayout = ViewBindings.findChildViewById(rootView, id);
      if (folderLayout == null) {
        break missingId;
      }

      id = R.id.folder_title_view;
      TextView folderTitleView = ViewBindings.findChildViewById(rootView, id);
      if (folderTitleView == null) {
        break missingId;
      }

      id = R.id.my_folder_label_recycler_view;
      RecyclerView myFolderLabelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myFolderLabelRecyclerView == null) {
        break missingId;
      }

      id = R.id.my_label_empty_text;
      TextView myLabelEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (myLabelEmptyText == null) {
        break missingId;
      }

      id = R.id.my_label_recycler_view;
      RecyclerView myLabelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myLabelRecyclerView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The root must be a ConstraintLayout
      // for this cast to succeed.
      return new FragmentMyLabelListBinding((ConstraintLayout) rootView, folderBackButton,
          folderLayout, folderTitleView, myFolderLabelRecyclerView, myLabelEmptyText,
          myLabelRecyclerView);
    }
    // getResourceName turns the int id into the readable package:id/name form. For example, the
    // message ends in :id/my_label_empty_text when that TextView is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
