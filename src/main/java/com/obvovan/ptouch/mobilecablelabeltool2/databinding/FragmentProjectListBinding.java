/*
 * Gives typed access to the views of the project list layout, so callers don't repeat ID lookups.
 * Each inflate overload inflates R.layout.fragment_project_list and passes the root to bind.
 * Callers can also call bind directly on a view already inflated from that layout. bind resolves
 * every child before building the instance, so a returned binding never holds a null field, and
 * the first absent view causes it to throw instead. The fields are final and are set once by the
 * private constructor.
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

public final class FragmentProjectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView noSavedDataView;

  @NonNull
  public final RecyclerView projectRecycleView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentProjectListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listLayout, @NonNull TextView noSavedDataView,
      @NonNull RecyclerView projectRecycleView, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listLayout = listLayout;
    this.noSavedDataView = noSavedDataView;
    this.projectRecycleView = projectRecycleView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the result has no parent layout
    // params and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params. Attaching is done
    // by hand afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_project_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID it just
    // tried. Reaching the return means all five views were found.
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

      id = R.id.project_recycle_view;
      RecyclerView projectRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (projectRecycleView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentProjectListBinding((LinearLayout) rootView, listLayout, noSavedDataView,
          projectRecycleView, titleTextView, toolbar);
    }
    // For example, if the recycler view is absent, id is R.id.project_recycle_view here, and
    // getResourceName turns it into a package:id/project_recycle_view style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
