package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * Binding for R.layout.dialog_cable_object. The category's object form is inflated into
 * scrollViewContentLayout by the fragment, so its views are not fields here.
 */
public final class DialogCableObjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout scrollViewContentLayout;

  @NonNull
  public final Toolbar toolbar;

  private DialogCableObjectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout scrollViewContentLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.scrollViewContentLayout = scrollViewContentLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCableObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCableObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root; attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cable_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCableObjectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    missingId: {
      id = R.id.scrollViewContentLayout;
      LinearLayout scrollViewContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContentLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout.
      return new DialogCableObjectBinding((LinearLayout) rootView, scrollViewContentLayout,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
