/*
 * View binding for the part_number_count layout: a FrameLayout root holding three ImageViews,
 * helpView, minusImageView and plusImageView. inflate inflates the layout detached, optionally
 * adds it to a parent, and calls bind on the root. bind resolves the three images by ID and either
 * builds the binding or throws a NullPointerException naming the first image that was not found.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartNumberCountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView helpView;

  @NonNull
  public final ImageView minusImageView;

  @NonNull
  public final ImageView plusImageView;

  private PartNumberCountBinding(@NonNull FrameLayout rootView, @NonNull ImageView helpView,
      @NonNull ImageView minusImageView, @NonNull ImageView plusImageView) {
    this.rootView = rootView;
    this.helpView = helpView;
    this.minusImageView = minusImageView;
    this.plusImageView = plusImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartNumberCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartNumberCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added, so the returned binding always wraps the
    // layout's own root; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.part_number_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartNumberCountBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups go helpView, minusImageView, plusImageView; if both helpView and plusImageView are
    // missing, only helpView is reported because it is checked first.
    missingId: {
      id = R.id.helpView;
      ImageView helpView = ViewBindings.findChildViewById(rootView, id);
      if (helpView == null) {
        break missingId;
      }

      id = R.id.minusImageView;
      ImageView minusImageView = ViewBindings.findChildViewById(rootView, id);
      if (minusImageView == null) {
        break missingId;
      }

      id = R.id.plusImageView;
      ImageView plusImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusImageView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new PartNumberCountBinding((FrameLayout) rootView, helpView, minusImageView,
          plusImageView);
    }
    // id holds the ID of whichever lookup broke out of the block; getResourceName resolves it to a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
