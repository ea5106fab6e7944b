/*
 * Wraps the view_serialize_sequence2 layout, exposing only its ScrollView root; both inflate
 * overloads pass the new tree through bind, which rejects null and casts.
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

public final class ViewSerializeSequence2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private ViewSerializeSequence2Binding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSerializeSequence2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSerializeSequence2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; the view is attached by addView below only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.view_serialize_sequence2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSerializeSequence2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root type other than ScrollView fails at this cast with ClassCastException.
    return new ViewSerializeSequence2Binding((ScrollView) rootView);
  }
}
