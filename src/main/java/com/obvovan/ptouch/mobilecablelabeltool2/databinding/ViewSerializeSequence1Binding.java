/*
 * Wraps the view_serialize_sequence1 layout, whose root must be a ScrollView, and exposes only
 * that root; inflate builds the tree and bind checks it for null and casts it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewSerializeSequence1Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private ViewSerializeSequence1Binding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSerializeSequence1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSerializeSequence1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, leaving that to addView below; a null parent with
    // attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.view_serialize_sequence1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSerializeSequence1Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ScrollView.
    return new ViewSerializeSequence1Binding((ScrollView) rootView);
  }
}
