/*
 * View binding for the part_module_length layout: a FrameLayout root, which also serves as
 * moduleWidthViewItem, plus a TextInputEditText, a TextInputLayout and a unit TextView. inflate
 * inflates the layout detached, adds it to the parent only when asked, and always hands the root
 * to bind. bind takes moduleWidthViewItem straight from the root without a lookup, then resolves
 * the three children by ID in order. When one of them is missing, bind skips construction and
 * throws a NullPointerException that names that child's ID.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PartModuleLengthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, since bind fills both from the layout root.
   */
  @NonNull
  public final FrameLayout moduleWidthViewItem;

  @NonNull
  public final TextInputEditText punchDownModuleWidthEditText;

  @NonNull
  public final TextInputLayout punchDownModuleWidthTextInputLayout;

  @NonNull
  public final TextView punchDownModuleWidthUnitTextView;

  private PartModuleLengthBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout moduleWidthViewItem,
      @NonNull TextInputEditText punchDownModuleWidthEditText,
      @NonNull TextInputLayout punchDownModuleWidthTextInputLayout,
      @NonNull TextView punchDownModuleWidthUnitTextView) {
    this.rootView = rootView;
    this.moduleWidthViewItem = moduleWidthViewItem;
    this.punchDownModuleWidthEditText = punchDownModuleWidthEditText;
    this.punchDownModuleWidthTextInputLayout = punchDownModuleWidthTextInputLayout;
    this.punchDownModuleWidthUnitTextView = punchDownModuleWidthUnitTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartModuleLengthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartModuleLengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; with attachToParent true, parent.addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.part_module_length, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartModuleLengthBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // moduleWidthViewItem is set before any lookup, so it can never be the ID reported as missing.
    missingId: {
      // The root itself is this item, so a root that is not a FrameLayout fails here with
      // ClassCastException before any child lookup.
      FrameLayout moduleWidthViewItem = (FrameLayout) rootView;

      // The edit text, its input layout and the unit label are checked in this order; id always
      // holds the ID of the most recent lookup.
      id = R.id.punchDownModuleWidthEditText;
      TextInputEditText punchDownModuleWidthEditText = ViewBindings.findChildViewById(rootView, id);
      if (punchDownModuleWidthEditText == null) {
        break missingId;
      }

      id = R.id.punchDownModuleWidthTextInputLayout;
      TextInputLayout punchDownModuleWidthTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (punchDownModuleWidthTextInputLayout == null) {
        break missingId;
      }

      id = R.id.punchDownModuleWidthUnitTextView;
      TextView punchDownModuleWidthUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (punchDownModuleWidthUnitTextView == null) {
        break missingId;
      }

      // rootView and moduleWidthViewItem receive the same FrameLayout.
      return new PartModuleLengthBinding((FrameLayout) rootView, moduleWidthViewItem,
          punchDownModuleWidthEditText, punchDownModuleWidthTextInputLayout,
          punchDownModuleWidthUnitTextView);
    }
    // Reached only through break missingId, so id is the resource whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
