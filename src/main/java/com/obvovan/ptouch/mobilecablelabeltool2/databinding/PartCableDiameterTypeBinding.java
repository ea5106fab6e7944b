/*
 * Binds the part_cable_diameter_type layout, whose FrameLayout root doubles as
 * cableDiameterTypeViewItem and contains one auto-complete selector. Each inflate call ends in
 * bind, which either finds that selector and builds the binding or throws naming the missing ID.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartCableDiameterTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatAutoCompleteTextView cableDiameterTypeSelector;

  @NonNull
  public final FrameLayout cableDiameterTypeViewItem;

  private PartCableDiameterTypeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatAutoCompleteTextView cableDiameterTypeSelector,
      @NonNull FrameLayout cableDiameterTypeViewItem) {
    this.rootView = rootView;
    this.cableDiameterTypeSelector = cableDiameterTypeSelector;
    this.cableDiameterTypeViewItem = cableDiameterTypeViewItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCableDiameterTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCableDiameterTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by an explicit addView keeps the returned view the layout root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.part_cable_diameter_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCableDiameterTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cableDiameterTypeSelector;
      AppCompatAutoCompleteTextView cableDiameterTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (cableDiameterTypeSelector == null) {
        break missingId;
      }

      // The view item is rootView itself, so a root that is not a FrameLayout throws
      // ClassCastException here before the constructor runs.
      FrameLayout cableDiameterTypeViewItem = (FrameLayout) rootView;

      return new PartCableDiameterTypeBinding((FrameLayout) rootView, cableDiameterTypeSelector,
          cableDiameterTypeViewItem);
    }
    // Only a null selector reaches this line, so id is always R.id.cableDiameterTypeSelector and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
