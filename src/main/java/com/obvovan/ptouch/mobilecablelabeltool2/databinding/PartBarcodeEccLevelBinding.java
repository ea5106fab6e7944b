/*
 * Wraps the ECC-level layout, a FrameLayout root with one TabLayout, and keeps typed references to
 * both. Inflating through either overload ends in bind, which looks the TabLayout up once by id
 * and fails at once if it is absent.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.tabs.TabLayout;

public final class PartBarcodeEccLevelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout eccLevelTapLayout;

  private PartBarcodeEccLevelBinding(@NonNull FrameLayout rootView,
      @NonNull TabLayout eccLevelTapLayout) {
    this.rootView = rootView;
    this.eccLevelTapLayout = eccLevelTapLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartBarcodeEccLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartBarcodeEccLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_barcode_ecc_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartBarcodeEccLevelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the lookup so that, if the lookup yields null, the code after the
      // block can turn this same id into its resource name for the message.
      id = R.id.eccLevelTapLayout;
      TabLayout eccLevelTapLayout = ViewBindings.findChildViewById(rootView, id);
      if (eccLevelTapLayout == null) {
        break missingId;
      }

      return new PartBarcodeEccLevelBinding((FrameLayout) rootView, eccLevelTapLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
