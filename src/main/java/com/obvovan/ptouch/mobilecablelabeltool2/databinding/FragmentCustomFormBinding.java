/*
 * Gives typed access to the views of the custom-form layout. inflate turns
 * R.layout.fragment_custom_form into a view tree and passes it to bind, which looks up the
 * recycler view and the toolbar beneath the root and keeps them, with the root, in an immutable
 * holder. Callers may instead call bind on a tree inflated elsewhere. bind either returns a holder
 * with every field set or throws, so no half-filled holder is ever built.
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

public final class FragmentCustomFormBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView customFormRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentCustomFormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView customFormRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.customFormRecyclerView = customFormRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout attributes can be resolved against it;
    // attaching happens on the next lines, so the view is added at most once.
    View root = inflater.inflate(R.layout.fragment_custom_form, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    missingId: {
      id = R.id.customFormRecyclerView;
      RecyclerView customFormRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (customFormRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast fails with ClassCastException instead
      // of the missing-view error.
      return new FragmentCustomFormBinding((CoordinatorLayout) rootView, customFormRecyclerView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
