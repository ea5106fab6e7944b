/*
 * Binds the views of the fragment_merge_field layout to typed public fields so calling code can
 * reach each widget without its own lookups. Both inflate methods end in bind, and bind can also
 * wrap a view tree that was inflated elsewhere. bind looks up ten views in a fixed order, stops at
 * the first one that is absent, and throws with that view's resource name. The holder is built
 * only when all ten are found, so none of its fields is ever null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView;

public final class FragmentMergeFieldBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button doneButton;

  /**
   * The found view is assigned to this app-specific type, so a different view class under this id
   * fails with ClassCastException rather than returning null.
   */
  @NonNull
  public final BubbleDrawingView fieldBubbleDrawingView;

  @NonNull
  public final TextView jointFields;

  @NonNull
  public final TextView mergeField;

  @NonNull
  public final FrameLayout mergeFieldLayout;

  @NonNull
  public final RecyclerView mergeFieldList;

  @NonNull
  public final TextView mergeFieldStatusTextView;

  @NonNull
  public final LinearLayout noObjectCaptionLayout;

  @NonNull
  public final ImageView pill;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMergeFieldBinding(
      @NonNull CoordinatorLayout rootView, @NonNull Button doneButton,
      @NonNull BubbleDrawingView fieldBubbleDrawingView, @NonNull TextView jointFields,
      @NonNull TextView mergeField, @NonNull FrameLayout mergeFieldLayout,
      @NonNull RecyclerView mergeFieldList, @NonNull TextView mergeFieldStatusTextView,
      @NonNull LinearLayout noObjectCaptionLayout, @NonNull ImageView pill,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.fieldBubbleDrawingView = fieldBubbleDrawingView;
    this.jointFields = jointFields;
    this.mergeField = mergeField;
    this.mergeFieldLayout = mergeFieldLayout;
    this.mergeFieldList = mergeFieldList;
    this.mergeFieldStatusTextView = mergeFieldStatusTextView;
    this.noObjectCaptionLayout = noObjectCaptionLayout;
    this.pill = pill;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container; use the three-argument form
   * when a parent is known.
   */
  @NonNull
  public static FragmentMergeFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMergeFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. The parent still supplies the root's
    // layout params, and addView below does the attaching, so bind always receives the layout's
    // own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_merge_field, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMergeFieldBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this labeled block, skips the constructor and falls through to the exception
    // below. Because id is set before each lookup, the message always names the lookup that
    // failed.
    missingId: {
      id = R.id.doneButton;
      // Returns null when no view under rootView has this id.
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.field_bubble_drawing_view;
      BubbleDrawingView fieldBubbleDrawingView = ViewBindings.findChildViewById(rootView, id);
      if (fieldBubbleDrawingView == null) {
        break missingId;
      }

      id = R.id.jointFields;
      TextView jointFields = ViewBindings.findChildViewById(rootView, id);
      if (jointFields == null) {
        break missingId;
      }

      id = R.id.mergeField;
      TextView mergeField = ViewBindings.findChildViewById(rootView, id);
      if (mergeField == null) {
        break missingId;
      }

      id = R.id.mergeFieldLayout;
      FrameLayout mergeFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (mergeFieldLayout == null) {
        break missingId;
      }

      id = R.id.merge_field_list;
      RecyclerView mergeFieldList = ViewBindings.findChildViewById(rootView, id);
      if (mergeFieldList == null) {
        break missingId;
      }

      id = R.id.mergeFieldStatusTextView;
      TextView mergeFieldStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (mergeFieldStatusTextView == null) {
        break missingId;
      }

      id = R.id.noObjectCaptionLayout;
      LinearLayout noObjectCaptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noObjectCaptionLayout == null) {
        break missingId;
      }

      id = R.id.pill;
      ImageView pill = ViewBindings.findChildViewById(rootView, id);
      if (pill == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; another root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new FragmentMergeFieldBinding((CoordinatorLayout) rootView, doneButton,
          fieldBubbleDrawingView, jointFields, mergeField, mergeFieldLayout, mergeFieldList,
          mergeFieldStatusTextView, noObjectCaptionLayout, pill, toolbar);
    }
    // Example: if every view before toolbar is found but toolbar is absent, id still holds
    // R.id.toolbar, and the message ends in :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
