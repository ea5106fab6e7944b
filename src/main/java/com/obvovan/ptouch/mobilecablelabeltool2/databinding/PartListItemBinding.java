/*
 * Part_list_item consists of one TextView that is both the root and the textView field. bind
 * checks for null and casts it; nothing is looked up by ID.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * A view Binding object class for part_list_item.xml.
 */
public final class PartListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The View.
   */
  @NonNull
  public final TextView textView;

  /**
   * Private; bind supplies the same view for both arguments.
   */
  private PartListItemBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout's own TextView root, because attachToRoot is false.
    View root = inflater.inflate(R.layout.part_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartListItemBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so this check is what rejects a null argument, with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Raises ClassCastException if the view is not a TextView.
    TextView textView = (TextView) rootView;

    return new PartListItemBinding((TextView) rootView, textView);
  }
}
