/*
 * Wraps the show-characters layout, a FrameLayout root holding one CheckBox, with typed references
 * to both. Both inflate overloads end in bind, which finds the CheckBox once by id and throws if
 * the layout does not contain it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartBarcodeShowCharactersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox showCharactersCheckBox;

  private PartBarcodeShowCharactersBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox showCharactersCheckBox) {
    this.rootView = rootView;
    this.showCharactersCheckBox = showCharactersCheckBox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartBarcodeShowCharactersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartBarcodeShowCharactersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_barcode_show_characters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartBarcodeShowCharactersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.showCharactersCheckBox;
      CheckBox showCharactersCheckBox = ViewBindings.findChildViewById(rootView, id);
      // A missing CheckBox jumps past the return to the error path while id still holds
      // showCharactersCheckBox, so the message names that view.
      if (showCharactersCheckBox == null) {
        break missingId;
      }

      return new PartBarcodeShowCharactersBinding((FrameLayout) rootView, showCharactersCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means a result of bind always carries a CheckBox, as
    // its @NonNull return promises.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
