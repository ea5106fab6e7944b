/*
 * Part_font_list_item consists of a single RadioButton that is both the root and the fontListItem
 * field. bind checks the view for null and casts it; no ID lookup takes place, because the radio
 * button is the root.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * A view Binding object class for part_font_list_item.xml.
 */
public final class PartFontListItemBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  /**
   * The View.
   */
  @NonNull
  public final RadioButton fontListItem;

  /**
   * Private; bind passes the same object for both arguments.
   */
  private PartFontListItemBinding(@NonNull RadioButton rootView,
      @NonNull RadioButton fontListItem) {
    this.rootView = rootView;
    this.fontListItem = fontListItem;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PartFontListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartFontListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation without attaching returns the radio button itself, which is what bind expects.
    View root = inflater.inflate(R.layout.part_font_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartFontListItemBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null argument is stopped here with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RadioButton fails here with ClassCastException.
    RadioButton fontListItem = (RadioButton) rootView;

    return new PartFontListItemBinding((RadioButton) rootView, fontListItem);
  }
}
