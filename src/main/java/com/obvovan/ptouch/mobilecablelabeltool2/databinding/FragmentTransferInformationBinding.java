/*
 * Gives typed access to the text view and toolbar of the fragment_transfer_information layout,
 * whose root is a CoordinatorLayout. inflate creates the tree and forwards it to bind, which looks
 * up both children and throws a NullPointerException naming the first one it cannot find.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentTransferInformationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentTransferInformationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView infoTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.infoTextView = infoTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransferInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_transfer_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferInformationBinding bind(@NonNull View rootView) {
    int id;
    // The info text view is checked before the toolbar, so if both are missing the message names
    // info_text_view.
    missingId: {
      id = R.id.info_text_view;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentTransferInformationBinding((CoordinatorLayout) rootView, infoTextView,
          toolbar);
    }
    // Reached only through a break, when id still holds the resource ID of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
