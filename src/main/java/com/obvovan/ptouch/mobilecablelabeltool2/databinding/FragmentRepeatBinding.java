/*
 * Gives typed access to the repeat layout: a done button, a TabLayout and a toolbar under a
 * CoordinatorLayout root. Either inflate overload inflates R.layout.fragment_repeat and passes the
 * result to bind. Callers with an already inflated view can call bind directly. bind resolves all
 * three children and throws on the first one it cannot find, so every field of a returned instance
 * is set.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentRepeatBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TabLayout serializeOrientationTab;

  @NonNull
  public final Toolbar toolbar;

  private FragmentRepeatBinding(@NonNull CoordinatorLayout rootView, @NonNull Button doneButton,
      @NonNull TabLayout serializeOrientationTab, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.serializeOrientationTab = serializeOrientationTab;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still shapes the layout
    // params. A true attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_repeat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRepeatBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order doneButton, serializeOrientationTab, toolbar. A break leaves id on
    // the one that failed, so only the first absent view is reported even if several are absent.
    missingId: {
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.serializeOrientationTab;
      TabLayout serializeOrientationTab = ViewBindings.findChildViewById(rootView, id);
      if (serializeOrientationTab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentRepeatBinding((CoordinatorLayout) rootView, doneButton,
          serializeOrientationTab, toolbar);
    }
    // For example, a layout without the done button leaves id as R.id.doneButton, and the message
    // ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
