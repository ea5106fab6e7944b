/*
 * Binds the part_cable_awg_type layout, whose FrameLayout root is itself exposed as
 * cableAWGTypeViewItem and contains one required auto-complete selector. Every inflate call ends
 * in bind, which looks the selector up and builds the object, or throws when it is absent.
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

public final class PartCableAwgTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatAutoCompleteTextView cableAWGTypeSelector;

  @NonNull
  public final FrameLayout cableAWGTypeViewItem;

  private PartCableAwgTypeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatAutoCompleteTextView cableAWGTypeSelector,
      @NonNull FrameLayout cableAWGTypeViewItem) {
    this.rootView = rootView;
    this.cableAWGTypeSelector = cableAWGTypeSelector;
    this.cableAWGTypeViewItem = cableAWGTypeViewItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCableAwgTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCableAwgTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned view the layout root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.part_cable_awg_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCableAwgTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the children of rootView, so the selector must sit below the
      // root, not be the root.
      id = R.id.cableAWGTypeSelector;
      AppCompatAutoCompleteTextView cableAWGTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (cableAWGTypeSelector == null) {
        break missingId;
      }

      // The root needs no lookup because it is the same object as rootView, so
      // cableAWGTypeViewItem and getRoot return one view, and a root that is not a FrameLayout
      // fails here with ClassCastException.
      FrameLayout cableAWGTypeViewItem = (FrameLayout) rootView;

      return new PartCableAwgTypeBinding((FrameLayout) rootView, cableAWGTypeSelector,
          cableAWGTypeViewItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
