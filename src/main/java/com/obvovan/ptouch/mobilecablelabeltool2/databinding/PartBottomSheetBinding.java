/*
 * Wraps an inflated part_bottom_sheet layout with final, typed references to its root FrameLayout
 * and thirteen child views, so callers reach the drawing views, table, toolbar and status text by
 * field instead of by lookup. Both inflate overloads funnel into bind, which resolves every child
 * by resource ID in a fixed order and hands them all to the private constructor, so no instance
 * can exist with a missing view. The object holds no other state and never changes after
 * construction, so one instance stays valid as long as the hierarchy it points into.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView;
import com.evrencoskun.tableview.TableView;

/**
 * Construction goes only through bind, so each field is set once from a view already checked to
 * exist under the root.
 */
public final class PartBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BubbleDrawingView assignBubbleDrawingView;

  @NonNull
  public final LinearLayout bottomSheetLabelNumberLayout;

  @NonNull
  public final TextView bottomSheetLabelNumberTextView;

  @NonNull
  public final ImageView convert;

  @NonNull
  public final BubbleDrawingView convertBubbleDrawingView;

  @NonNull
  public final FrameLayout databaseLayout;

  @NonNull
  public final ProgressBar databaseLoadingProgressbar;

  @NonNull
  public final TextView databaseMergeFieldStatusTextView;

  @NonNull
  public final TableView databaseTableView;

  @NonNull
  public final TextView mergeField;

  @NonNull
  public final ImageView pill;

  @NonNull
  public final FrameLayout serializeToolbarContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that the null checks in bind cannot be skipped; it only stores the arguments and
   * performs no lookup of its own.
   */
  private PartBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull BubbleDrawingView assignBubbleDrawingView,
      @NonNull LinearLayout bottomSheetLabelNumberLayout,
      @NonNull TextView bottomSheetLabelNumberTextView, @NonNull ImageView convert,
      @NonNull BubbleDrawingView convertBubbleDrawingView, @NonNull FrameLayout databaseLayout,
      @NonNull ProgressBar databaseLoadingProgressbar,
      @NonNull TextView databaseMergeFieldStatusTextView, @NonNull TableView databaseTableView,
      @NonNull TextView mergeField, @NonNull ImageView pill,
      @NonNull FrameLayout serializeToolbarContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.assignBubbleDrawingView = assignBubbleDrawingView;
    this.bottomSheetLabelNumberLayout = bottomSheetLabelNumberLayout;
    this.bottomSheetLabelNumberTextView = bottomSheetLabelNumberTextView;
    this.convert = convert;
    this.convertBubbleDrawingView = convertBubbleDrawingView;
    this.databaseLayout = databaseLayout;
    this.databaseLoadingProgressbar = databaseLoadingProgressbar;
    this.databaseMergeFieldStatusTextView = databaseMergeFieldStatusTextView;
    this.databaseTableView = databaseTableView;
    this.mergeField = mergeField;
    this.pill = pill;
    this.serializeToolbarContainer = serializeToolbarContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout parameters; the caller adds getRoot to a
   * container itself.
   */
  @NonNull
  public static PartBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterward stops the inflater from attaching the view
    // itself, so the returned view is always the layout's own root rather than parent, which is
    // what bind needs, while parent still supplies layout parameters. When attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.part_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child in declaration order and stops at the first one that cannot be found;
   * rootView must be a FrameLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static PartBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to a single error path, and id always holds
    // the ID of the view being checked when the jump happens.
    missingId: {
      id = R.id.assign_bubble_drawing_view;
      BubbleDrawingView assignBubbleDrawingView = ViewBindings.findChildViewById(rootView, id);
      if (assignBubbleDrawingView == null) {
        break missingId;
      }

      id = R.id.bottomSheetLabelNumberLayout;
      LinearLayout bottomSheetLabelNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLabelNumberLayout == null) {
        break missingId;
      }

      id = R.id.bottomSheetLabelNumberTextView;
      TextView bottomSheetLabelNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLabelNumberTextView == null) {
        break missingId;
      }

      id = R.id.convert;
      ImageView convert = ViewBindings.findChildViewById(rootView, id);
      if (convert == null) {
        break missingId;
      }

      id = R.id.convert_bubble_drawing_view;
      BubbleDrawingView convertBubbleDrawingView = ViewBindings.findChildViewById(rootView, id);
      if (convertBubbleDrawingView == null) {
        break missingId;
      }

      id = R.id.databaseLayout;
      FrameLayout databaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (databaseLayout == null) {
        break missingId;
      }

      id = R.id.databaseLoadingProgressbar;
      ProgressBar databaseLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (databaseLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.databaseMergeFieldStatusTextView;
      TextView databaseMergeFieldStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (databaseMergeFieldStatusTextView == null) {
        break missingId;
      }

      id = R.id.databaseTableView;
      TableView databaseTableView = ViewBindings.findChildViewById(rootView, id);
      if (databaseTableView == null) {
        break missingId;
      }

      id = R.id.mergeField;
      TextView mergeField = ViewBindings.findChildViewById(rootView, id);
      if (mergeField == null) {
        break missingId;
      }

      // Example: if this lookup returns null, the ten earlier lookups have passed, id is R.id.pill
      // at the break, the error names the pill resource, and serialize_toolbar_container and
      // toolbar are never looked up.
      id = R.id.pill;
      ImageView pill = ViewBindings.findChildViewById(rootView, id);
      if (pill == null) {
        break missingId;
      }

      id = R.id.serialize_toolbar_container;
      FrameLayout serializeToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (serializeToolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PartBottomSheetBinding((FrameLayout) rootView, assignBubbleDrawingView,
          bottomSheetLabelNumberLayout, bottomSheetLabelNumberTextView, convert,
          convertBubbleDrawingView, databaseLayout, databaseLoadingProgressbar,
          databaseMergeFieldStatusTextView, databaseTableView, mergeField, pill,
          serializeToolbarContainer, toolbar);
    }
    // Turns the failing numeric ID back into its package:id/name form so the exception names the
    // missing view; this line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
