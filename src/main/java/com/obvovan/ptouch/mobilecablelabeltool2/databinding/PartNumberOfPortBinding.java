/*
 * View binding for the part_number_of_port layout: the FrameLayout root, also exposed as
 * NumberOfPortViewItem, and a TabLayout child. inflate inflates the layout detached, adds it to
 * the parent when requested, and then calls bind. bind takes the root as the item and looks up
 * only the TabLayout by ID, throwing a NullPointerException that names that ID when it is absent.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.tabs.TabLayout;

public final class PartNumberOfPortBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same FrameLayout as rootView, because bind assigns both from the layout root.
   */
  @NonNull
  public final FrameLayout NumberOfPortViewItem;

  @NonNull
  public final TabLayout faceplatePortsTabLayout;

  private PartNumberOfPortBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout NumberOfPortViewItem,
      @NonNull TabLayout faceplatePortsTabLayout) {
    this.rootView = rootView;
    this.NumberOfPortViewItem = NumberOfPortViewItem;
    this.faceplatePortsTabLayout = faceplatePortsTabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartNumberOfPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartNumberOfPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls parent.addView, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.part_number_of_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartNumberOfPortBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root doubles as this item, so no lookup is made and a non-FrameLayout root throws
      // ClassCastException here.
      FrameLayout NumberOfPortViewItem = (FrameLayout) rootView;

      // The TabLayout is the only child looked up, so it is the only ID that can appear in the
      // error message.
      id = R.id.faceplatePortsTabLayout;
      TabLayout faceplatePortsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (faceplatePortsTabLayout == null) {
        break missingId;
      }

      return new PartNumberOfPortBinding((FrameLayout) rootView, NumberOfPortViewItem,
          faceplatePortsTabLayout);
    }
    // Converts the failed ID to its resource name and throws with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
