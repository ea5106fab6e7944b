/*
 * Gives the sign-in fragment typed access to the root and the five required child views of
 * R.layout.fragment_login_fluke. The one-argument inflate delegates to the three-argument one.
 * That overload inflates without attaching, adds the root to parent if asked, and passes it to
 * bind. bind checks each child by ID in turn and stops at the first missing one, throwing
 * NullPointerException with that ID's resource name. Only when all five are found does it call the
 * private constructor.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * Typed handles to fragment_login_fluke: the user name and password fields, the keep-signed-in
 * check box, the sign-in button and the toolbar.
 */
public final class FragmentLoginFlukeBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is typed LinearLayout because bind casts the root to
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox keepSignInCheckBox;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText userNameEditText;

  private FragmentLoginFlukeBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox keepSignInCheckBox, @NonNull EditText passwordEditText,
      @NonNull Button signInButton, @NonNull Toolbar toolbar,
      @NonNull EditText userNameEditText) {
    this.rootView = rootView;
    this.keepSignInCheckBox = keepSignInCheckBox;
    this.passwordEditText = passwordEditText;
    this.signInButton = signInButton;
    this.toolbar = toolbar;
    this.userNameEditText = userNameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginFlukeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginFlukeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false and the add is done by hand, so bind receives this layout's root
    // rather than parent.
    View root = inflater.inflate(R.layout.fragment_login_fluke, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginFlukeBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      // Checks run in field order, so with several views missing only the first,
      // keepSignInCheckBox, is reported.
      id = R.id.keepSignInCheckBox;
      CheckBox keepSignInCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (keepSignInCheckBox == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.signInButton;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userNameEditText;
      EditText userNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (userNameEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentLoginFlukeBinding((LinearLayout) rootView, keepSignInCheckBox,
          passwordEditText, signInButton, toolbar, userNameEditText);
    }
    // Reached only through a break, so id is a real resource ID and getResourceName gives its
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
