/*
 * Connects the joined-field editing layout to typed fields. inflate builds
 * R.layout.fragment_edit_joined_field and calls bind, which searches beneath a CoordinatorLayout
 * root for a done button, a recycler view, an AppCompatEditText and a toolbar, in that order. All
 * four are required. The holder is built only when every lookup succeeds; otherwise bind throws,
 * naming the first absent view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentEditJoinedFieldBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final RecyclerView fieldListRecycleView;

  @NonNull
  public final AppCompatEditText joinedFieldEditText;

  @NonNull
  public final Toolbar toolbar;

  private FragmentEditJoinedFieldBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button doneButton, @NonNull RecyclerView fieldListRecycleView,
      @NonNull AppCompatEditText joinedFieldEditText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.fieldListRecycleView = fieldListRecycleView;
    this.joinedFieldEditText = joinedFieldEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditJoinedFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditJoinedFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take its layout params from
    // parent, while the tree stays detached when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_edit_joined_field, parent, false);
    // When the flag is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditJoinedFieldBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    missingId: {
      // The done button is looked up first, so a layout lacking both it and the toolbar reports
      // doneButton.
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.fieldListRecycleView;
      RecyclerView fieldListRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (fieldListRecycleView == null) {
        break missingId;
      }

      id = R.id.joinedFieldEditText;
      AppCompatEditText joinedFieldEditText = ViewBindings.findChildViewById(rootView, id);
      if (joinedFieldEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast requires a CoordinatorLayout; the four children follow the constructor's
      // parameter order.
      return new FragmentEditJoinedFieldBinding((CoordinatorLayout) rootView, doneButton,
          fieldListRecycleView, joinedFieldEditText, toolbar);
    }
    // id holds the last ID assigned before the break, so the name looked up here is always the
    // view that was just found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
