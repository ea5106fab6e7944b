/*
 * Binds the fragment_update_firm layout, a FrameLayout holding the firm_update_button and
 * firm_update_message views and a toolbar, to typed final fields. The two inflate methods build
 * the tree and then call bind, and bind can also be called on a tree inflated elsewhere. Lookups
 * run in the order button, message, toolbar. They stop at the first absent view and turn its
 * resource name into a NullPointerException.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentUpdateFirmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button firmUpdateButton;

  @NonNull
  public final TextView firmUpdateMessage;

  @NonNull
  public final Toolbar toolbar;

  private FragmentUpdateFirmBinding(@NonNull FrameLayout rootView,
      @NonNull Button firmUpdateButton, @NonNull TextView firmUpdateMessage,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.firmUpdateButton = firmUpdateButton;
    this.firmUpdateMessage = firmUpdateMessage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateFirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateFirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root rather than the
    // parent. When attachToParent is true, the parent gets the root through an explicit addView
    // and must then be non-null.
    View root = inflater.inflate(R.layout.fragment_update_firm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateFirmBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of this labelled block, which skips the constructor and reaches
    // the throw below with id unchanged.
    missingId: {
      id = R.id.firm_update_button;
      Button firmUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (firmUpdateButton == null) {
        break missingId;
      }

      id = R.id.firm_update_message;
      TextView firmUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (firmUpdateMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException instead if the layout root is not a FrameLayout.
      return new FragmentUpdateFirmBinding((FrameLayout) rootView, firmUpdateButton,
          firmUpdateMessage, toolbar);
    }
    // For example, a missing firm_update_message gives "Missing required view with ID:
    // com.obvovan.ptouch.mobilecablelabeltool2:id/firm_update_message".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
