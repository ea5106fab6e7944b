/*
 * Gives typed access to the list layout, the no-data TextView, the RecyclerView and the toolbar of
 * the fragment_organization layout, whose root is a LinearLayout. The inflate path and the bind
 * path meet in bind. bind looks up the four views in order and refuses to build the holder if any
 * is absent, throwing with the first absent view's resource name.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentOrganizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a LinearLayout nested inside the root LinearLayout. getRoot returns the outer one, and
   * this field holds the inner one found by id.
   */
  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView noSavedDataView;

  @NonNull
  public final RecyclerView organizationRecycleView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentOrganizationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listLayout, @NonNull TextView noSavedDataView,
      @NonNull RecyclerView organizationRecycleView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.noSavedDataView = noSavedDataView;
    this.organizationRecycleView = organizationRecycleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrganizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrganizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets bind receive the layout root. A true attachToParent then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_organization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrganizationBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits this block with id pointing at the lookup that failed.
    missingId: {
      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.noSavedDataView;
      TextView noSavedDataView = ViewBindings.findChildViewById(rootView, id);
      if (noSavedDataView == null) {
        break missingId;
      }

      id = R.id.organization_recycle_view;
      RecyclerView organizationRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (organizationRecycleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout throws ClassCastException if the layout root is
      // another type.
      return new FragmentOrganizationBinding((LinearLayout) rootView, listLayout, noSavedDataView,
          organizationRecycleView, toolbar);
    }
    // Example: if list_layout is found but noSavedDataView is not, id holds R.id.noSavedDataView
    // and the message names it. The two later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
