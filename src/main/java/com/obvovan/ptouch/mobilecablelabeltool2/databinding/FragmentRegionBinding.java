/*
 * Gives typed access to the region layout, whose root is a CoordinatorLayout holding a radio group
 * and a toolbar. inflate inflates R.layout.fragment_region and passes the root to bind. bind looks
 * up both children, then either builds the instance or throws an exception naming the first view
 * it could not find.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentRegionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RadioGroup regionRadioGroup;

  @NonNull
  public final Toolbar toolbar;

  private FragmentRegionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RadioGroup regionRadioGroup, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.regionRadioGroup = regionRadioGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that attaching happens only below. This means
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // regionRadioGroup is checked before toolbar, so when both are absent the message names
    // regionRadioGroup.
    missingId: {
      id = R.id.regionRadioGroup;
      RadioGroup regionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (regionRadioGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the bound view to be this layout's CoordinatorLayout root. Any other
      // root type raises ClassCastException.
      return new FragmentRegionBinding((CoordinatorLayout) rootView, regionRadioGroup, toolbar);
    }
    // Turns the numeric ID left in id into its resource name, so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
