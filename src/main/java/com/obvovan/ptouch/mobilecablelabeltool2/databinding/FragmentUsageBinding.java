/*
 * Binds the fragment_usage layout, a CoordinatorLayout with a toolbar, a SwitchCompat and four
 * text views, to final fields that callers read directly. Both inflate overloads create the view
 * tree and delegate to bind, which is also the entry point for a tree that already exists. bind
 * resolves the six children one by one in a fixed order. It constructs the object only when all
 * six are found.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentUsageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView privacyPolicyView;

  /**
   * Typed as the AppCompat SwitchCompat, so callers use its API rather than android.widget.Switch.
   */
  @NonNull
  public final SwitchCompat sendInfoSwitch;

  @NonNull
  public final TextView sendInfoTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView transferInfoView;

  @NonNull
  public final TextView usageStatusText;

  private FragmentUsageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView privacyPolicyView, @NonNull SwitchCompat sendInfoSwitch,
      @NonNull TextView sendInfoTextView, @NonNull Toolbar toolbar,
      @NonNull TextView transferInfoView, @NonNull TextView usageStatusText) {
    this.rootView = rootView;
    this.privacyPolicyView = privacyPolicyView;
    this.sendInfoSwitch = sendInfoSwitch;
    this.sendInfoTextView = sendInfoTextView;
    this.toolbar = toolbar;
    this.transferInfoView = transferInfoView;
    this.usageStatusText = usageStatusText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, which may be null, only supplies layout params; attachment happens in the
    // addView step below.
    View root = inflater.inflate(R.layout.fragment_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsageBinding bind(@NonNull View rootView) {
    int id;
    // Checks run privacyPolicyView, sendInfoSwitch, sendInfoTextView, toolbar, transferInfoView,
    // usage_status_text. If, say, both sendInfoSwitch and toolbar are missing, the first break
    // happens at sendInfoSwitch and the exception names only that view.
    missingId: {
      id = R.id.privacyPolicyView;
      TextView privacyPolicyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyView == null) {
        break missingId;
      }

      id = R.id.sendInfoSwitch;
      // findChildViewById is generic, so its result is cast to SwitchCompat at the assignment. A
      // view of another type under this ID throws ClassCastException here.
      SwitchCompat sendInfoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sendInfoSwitch == null) {
        break missingId;
      }

      id = R.id.sendInfoTextView;
      TextView sendInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (sendInfoTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transferInfoView;
      TextView transferInfoView = ViewBindings.findChildViewById(rootView, id);
      if (transferInfoView == null) {
        break missingId;
      }

      id = R.id.usage_status_text;
      TextView usageStatusText = ViewBindings.findChildViewById(rootView, id);
      if (usageStatusText == null) {
        break missingId;
      }

      // The cast expects the layout root to be a CoordinatorLayout.
      return new FragmentUsageBinding((CoordinatorLayout) rootView, privacyPolicyView,
          sendInfoSwitch, sendInfoTextView, toolbar, transferInfoView, usageStatusText);
    }
    // id still holds the ID of the lookup that broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
