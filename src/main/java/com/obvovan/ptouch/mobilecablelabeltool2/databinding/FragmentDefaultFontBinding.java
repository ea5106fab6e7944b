/*
 * Binds the default-font layout to typed fields: inflate builds R.layout.fragment_default_font and
 * hands the tree to bind, which requires a recycler view and a toolbar beneath a CoordinatorLayout
 * root. Either both are found and a holder is returned, or an exception names the first one
 * missing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentDefaultFontBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView defaultFontListRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentDefaultFontBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView defaultFontListRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.defaultFontListRecyclerView = defaultFontListRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefaultFontBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent means the root is inflated without layout params from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefaultFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_default_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefaultFontBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    missingId: {
      // The recycler view is checked first, so a layout missing both views reports
      // defaultFontListRecyclerView, not toolbar.
      id = R.id.defaultFontListRecyclerView;
      RecyclerView defaultFontListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (defaultFontListRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs a CoordinatorLayout root; a different root type throws ClassCastException
      // rather than the missing-view error.
      return new FragmentDefaultFontBinding((CoordinatorLayout) rootView, defaultFontListRecyclerView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields the full package:type/entry form, so the message identifies the exact
    // ID even when several packages define one with the same entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
