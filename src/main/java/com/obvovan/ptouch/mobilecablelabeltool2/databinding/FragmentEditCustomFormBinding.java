/*
 * Supplies typed references for the custom-form editing layout. inflate builds
 * R.layout.fragment_edit_custom_form and forwards the tree to bind. bind finds two edit texts, a
 * done button and a toolbar beneath a CoordinatorLayout root, in that order, and hands them to the
 * private constructor. A holder exists only when all four are present; otherwise bind throws
 * before construction.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentEditCustomFormBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText customFormEditText;

  @NonNull
  public final EditText customFormTitleEditText;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Toolbar toolbar;

  private FragmentEditCustomFormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText customFormEditText, @NonNull EditText customFormTitleEditText,
      @NonNull Button doneButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.customFormEditText = customFormEditText;
    this.customFormTitleEditText = customFormTitleEditText;
    this.doneButton = doneButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCustomFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCustomFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached by the inflater; the explicit addView
    // below is the only attachment.
    View root = inflater.inflate(R.layout.fragment_edit_custom_form, parent, false);
    // A null parent combined with a true flag fails with NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCustomFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    missingId: {
      id = R.id.customFormEditText;
      EditText customFormEditText = ViewBindings.findChildViewById(rootView, id);
      if (customFormEditText == null) {
        break missingId;
      }

      id = R.id.customFormTitleEditText;
      EditText customFormTitleEditText = ViewBindings.findChildViewById(rootView, id);
      if (customFormTitleEditText == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // customFormEditText and customFormTitleEditText have the same type, so their order here
      // must match the constructor's, or the two fields silently swap.
      return new FragmentEditCustomFormBinding((CoordinatorLayout) rootView, customFormEditText,
          customFormTitleEditText, doneButton, toolbar);
    }
    // With only the done button absent, id holds R.id.doneButton when the block is left, and the
    // message reads Missing required view with ID: followed by that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
