/*
 * View binding for part_start_value: a FrameLayout root that holds startValueEditText, a Material
 * TextInputEditText. inflate inflates the layout detached, attaches it to the parent when asked,
 * and calls bind. bind finds the edit text by id and throws with the id's resource name when it is
 * absent.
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
import com.google.android.material.textfield.TextInputEditText;

public final class PartStartValueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText startValueEditText;

  private PartStartValueBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText startValueEditText) {
    this.rootView = rootView;
    this.startValueEditText = startValueEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartStartValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartStartValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so bind receives the FrameLayout rather than the
    // parent.
    View root = inflater.inflate(R.layout.part_start_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartStartValueBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.startValueEditText;
      // The lookup result is cast to the declared type. A view of another class under this id
      // therefore fails with ClassCastException, not the missing-view error.
      TextInputEditText startValueEditText = ViewBindings.findChildViewById(rootView, id);
      if (startValueEditText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new PartStartValueBinding((FrameLayout) rootView, startValueEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
