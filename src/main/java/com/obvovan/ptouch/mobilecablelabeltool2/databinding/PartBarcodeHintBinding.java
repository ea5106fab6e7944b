/*
 * Binds the hint layout, a LinearLayout root with three TextViews, and keeps typed references so
 * callers can set hint text without repeated lookups. Inflation through either overload ends in
 * bind, which resolves the three views in a fixed order and throws on the first one that is
 * missing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartBarcodeHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableCharactersExceptionsView;

  @NonNull
  public final TextView availableCharactersView;

  @NonNull
  public final TextView digitsView;

  private PartBarcodeHintBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availableCharactersExceptionsView,
      @NonNull TextView availableCharactersView, @NonNull TextView digitsView) {
    this.rootView = rootView;
    this.availableCharactersExceptionsView = availableCharactersExceptionsView;
    this.availableCharactersView = availableCharactersView;
    this.digitsView = digitsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartBarcodeHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartBarcodeHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_barcode_hint, parent, false);
    // attachToParent true needs a non-null parent, because the root is added to it here rather
    // than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartBarcodeHintBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break straight to the shared error path. id holds
    // the last id tried, and that is the one reported.
    missingId: {
      id = R.id.available_characters_exceptions_view;
      TextView availableCharactersExceptionsView = ViewBindings.findChildViewById(rootView, id);
      if (availableCharactersExceptionsView == null) {
        break missingId;
      }

      // Lookups run in declaration order, so only the first missing view is named. If both the
      // exceptions view and the digits view are absent, the message names
      // available_characters_exceptions_view and the digits view is never checked.
      id = R.id.available_characters_view;
      TextView availableCharactersView = ViewBindings.findChildViewById(rootView, id);
      if (availableCharactersView == null) {
        break missingId;
      }

      id = R.id.digits_view;
      TextView digitsView = ViewBindings.findChildViewById(rootView, id);
      if (digitsView == null) {
        break missingId;
      }

      return new PartBarcodeHintBinding((LinearLayout) rootView, availableCharactersExceptionsView,
          availableCharactersView, digitsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
