/*
 * Binds the views of the free_movable_scroll_view layout to typed fields, so callers can reach the
 * two rulers, the two scroll views and the LbxFreeMovableView without repeated lookups. inflate
 * builds the view tree from the layout and hands its root to bind. bind looks up each required
 * child by id and returns a binding only when all five are found. The root must be a
 * ConstraintLayout, because bind casts it. The constructor sets every field once, and nothing here
 * changes them afterwards.
 */
package com.obvovan.lbxfreemovableview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.lbxfreemovableview.R;
import com.obvovan.lbxfreemovableview.view.HorizontalZoomableScrollView;
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableView;
import com.obvovan.lbxfreemovableview.view.RulerView;
import com.obvovan.lbxfreemovableview.view.VerticalScrollView;

public final class FreeMovableScrollViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RulerView horizontalRuler;

  @NonNull
  public final HorizontalZoomableScrollView labelHorizontalScrollView;

  @NonNull
  public final VerticalScrollView labelVerticalScrollView;

  @NonNull
  public final LbxFreeMovableView lbxFreeMovableView;

  @NonNull
  public final RulerView verticalRuler;

  private FreeMovableScrollViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RulerView horizontalRuler,
      @NonNull HorizontalZoomableScrollView labelHorizontalScrollView,
      @NonNull VerticalScrollView labelVerticalScrollView,
      @NonNull LbxFreeMovableView lbxFreeMovableView, @NonNull RulerView verticalRuler) {
    this.rootView = rootView;
    this.horizontalRuler = horizontalRuler;
    this.labelHorizontalScrollView = labelHorizontalScrollView;
    this.labelVerticalScrollView = labelVerticalScrollView;
    this.lbxFreeMovableView = lbxFreeMovableView;
    this.verticalRuler = verticalRuler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeMovableScrollViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeMovableScrollViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches by hand below. When attachToParent is true, parent
    // must be non-null or addView fails.
    View root = inflater.inflate(R.layout.free_movable_scroll_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeMovableScrollViewBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, a failed lookup breaks out with id still holding the id that was not
    // found, so the single error path after the block can name it.
    missingId: {
      id = R.id.horizontal_ruler;
      RulerView horizontalRuler = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRuler == null) {
        break missingId;
      }

      id = R.id.label_horizontal_scroll_view;
      HorizontalZoomableScrollView labelHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (labelHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.label_vertical_scroll_view;
      VerticalScrollView labelVerticalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (labelVerticalScrollView == null) {
        break missingId;
      }

      id = R.id.lbx_free_movable_view;
      LbxFreeMovableView lbxFreeMovableView = ViewBindings.findChildViewById(rootView, id);
      if (lbxFreeMovableView == null) {
        break missingId;
      }

      id = R.id.vertical_ruler;
      RulerView verticalRuler = ViewBindings.findChildViewById(rootView, id);
      if (verticalRuler == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FreeMovableScrollViewBinding((ConstraintLayout) rootView, horizontalRuler,
          labelHorizontalScrollView, labelVerticalScrollView, lbxFreeMovableView, verticalRuler);
    }
    // Reached only when a lookup returned null. Turns that id into its resource name so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
