/*
 * View binding for part_text_direction: a LinearLayout root holding textDirectionRadioGroup and
 * the radioHorizontal and radioVertical buttons. inflate inflates the layout detached, adds it to
 * the parent if asked, and then calls bind. bind resolves the three views by id in order and
 * throws NullPointerException naming the first one missing. The binding is built only when all
 * three are found.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartTextDirectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioHorizontal;

  @NonNull
  public final RadioButton radioVertical;

  @NonNull
  public final RadioGroup textDirectionRadioGroup;

  private PartTextDirectionBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioHorizontal, @NonNull RadioButton radioVertical,
      @NonNull RadioGroup textDirectionRadioGroup) {
    this.rootView = rootView;
    this.radioHorizontal = radioHorizontal;
    this.radioVertical = radioVertical;
    this.textDirectionRadioGroup = textDirectionRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartTextDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartTextDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_text_direction, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartTextDirectionBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // id is overwritten before each lookup. So if radioHorizontal is found but radioVertical is
    // not, the break leaves id at radioVertical and the group lookup is skipped.
    missingId: {
      id = R.id.radioHorizontal;
      RadioButton radioHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (radioHorizontal == null) {
        break missingId;
      }

      id = R.id.radioVertical;
      RadioButton radioVertical = ViewBindings.findChildViewById(rootView, id);
      if (radioVertical == null) {
        break missingId;
      }

      id = R.id.textDirectionRadioGroup;
      RadioGroup textDirectionRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (textDirectionRadioGroup == null) {
        break missingId;
      }

      // The buttons and the group are stored as separate fields, and nothing here checks how they
      // are nested.
      return new PartTextDirectionBinding((LinearLayout) rootView, radioHorizontal, radioVertical,
          textDirectionRadioGroup);
    }
    // getResourceName yields the full package:id/name string for the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
