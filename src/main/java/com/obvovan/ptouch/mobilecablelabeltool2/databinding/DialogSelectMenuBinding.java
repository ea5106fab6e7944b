/*
 * Wraps the dialog_select_menu layout, whose root is itself the ListView, so there are no child
 * lookups: bind casts the root and exposes it both through getRoot() and as selectMenuListView,
 * which are the same object.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class DialogSelectMenuBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView selectMenuListView;

  private DialogSelectMenuBinding(@NonNull ListView rootView,
      @NonNull ListView selectMenuListView) {
    this.rootView = rootView;
    this.selectMenuListView = selectMenuListView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_select_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectMenuBinding bind(@NonNull View rootView) {
    // An explicit null check throws a NullPointerException with the message rootView before the
    // cast; a non-null root that is not a ListView fails with ClassCastException at the cast
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ListView selectMenuListView = (ListView) rootView;

    return new DialogSelectMenuBinding((ListView) rootView, selectMenuListView);
  }
}
