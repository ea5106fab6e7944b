/*
 * Gives a fragment typed access to the root, recycler view and toolbar of
 * R.layout.fragment_joined_field. Both inflate overloads create the views and pass the root to
 * bind. bind looks up each required child by ID and builds the binding only when both are found;
 * otherwise it throws with the missing ID's name. The fields are final and are set once by the
 * private constructor.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * Binding for R.layout.fragment_joined_field: the list of joined fields under a toolbar.
 */
public final class FragmentJoinedFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView joinedFieldRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentJoinedFieldBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView joinedFieldRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.joinedFieldRecyclerView = joinedFieldRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is not attached and gets no layout params from a container, so the
   * caller adds getRoot() itself.
   */
  @NonNull
  public static FragmentJoinedFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinedFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout's root; attachToParent then adds it to parent.
    View root = inflater.inflate(R.layout.fragment_joined_field, parent, false);
    // A true attachToParent needs a non-null parent, despite the @Nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinedFieldBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, so if both views are missing the error names only the
      // recycler view.
      id = R.id.joinedFieldRecyclerView;
      RecyclerView joinedFieldRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (joinedFieldRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root throws
      // ClassCastException.
      return new FragmentJoinedFieldBinding((LinearLayout) rootView, joinedFieldRecyclerView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
