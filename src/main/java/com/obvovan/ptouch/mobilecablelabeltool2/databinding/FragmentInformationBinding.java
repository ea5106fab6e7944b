/*
 * Binds fragment_information to typed fields. inflate builds the tree and passes its root to bind,
 * which looks up five child views by id and wraps them, with the LinearLayout root, in one binding
 * whose fields never change. The views are checked in the order eulaView, licenseView, toolbar,
 * usageView, versionView, and the first one absent ends the search with a NullPointerException
 * naming its id. The caller keeps the binding to reach the rows and toolbar, and uses getRoot as
 * the fragment's view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * View binding for fragment_information: the toolbar and the four rows that open the about, usage,
 * licence and EULA screens.
 */
public final class FragmentInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eulaView;

  @NonNull
  public final TextView licenseView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView usageView;

  @NonNull
  public final TextView versionView;

  private FragmentInformationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView eulaView, @NonNull TextView licenseView, @NonNull Toolbar toolbar,
      @NonNull TextView usageView, @NonNull TextView versionView) {
    this.rootView = rootView;
    this.eulaView = eulaView;
    this.licenseView = licenseView;
    this.toolbar = toolbar;
    this.usageView = usageView;
    this.versionView = versionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root; parent only supplies layout
    // params unless attachToParent is true, when it must be non-null.
    View root = inflater.inflate(R.layout.fragment_information, parent, false);
    // With attachToParent true and a null parent, addView fails with a NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInformationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.eulaView;
      TextView eulaView = ViewBindings.findChildViewById(rootView, id);
      if (eulaView == null) {
        break missingId;
      }

      id = R.id.licenseView;
      TextView licenseView = ViewBindings.findChildViewById(rootView, id);
      if (licenseView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.usageView;
      TextView usageView = ViewBindings.findChildViewById(rootView, id);
      if (usageView == null) {
        break missingId;
      }

      id = R.id.versionView;
      TextView versionView = ViewBindings.findChildViewById(rootView, id);
      if (versionView == null) {
        break missingId;
      }

      // The cast needs rootView itself to be a LinearLayout; binding some other view that holds
      // the same ids fails with a ClassCastException, not the missing-view error.
      return new FragmentInformationBinding((LinearLayout) rootView, eulaView, licenseView,
          toolbar, usageView, versionView);
    }
    // Reached only through break, with id still holding the view not found; for example, if
    // usageView is missing, the first three lookups succeeded and the message names usageView's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
