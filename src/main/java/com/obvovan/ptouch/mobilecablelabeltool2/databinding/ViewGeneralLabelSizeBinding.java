/*
 * Binds the general label size panel, a LinearLayout that nests three sub-section bindings for
 * length, size and width beside a checkbox. bind looks up each sub-section by id, wraps it with
 * that section's own bind, and ends with the checkbox; the resulting object then gives direct
 * typed access to all four. The inflate overloads create the layout and delegate to bind.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewGeneralLabelSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PartLabelLengthBinding partLabelLength;

  @NonNull
  public final PartLabelSizeBinding partLabelSize;

  @NonNull
  public final PartLabelWidthBinding partLabelWidth;

  /**
   * The one plain widget here; the other three public fields are nested bindings, whose own views
   * are reached through them.
   */
  @NonNull
  public final AppCompatCheckBox setLengthCheckBox;

  private ViewGeneralLabelSizeBinding(@NonNull LinearLayout rootView,
      @NonNull PartLabelLengthBinding partLabelLength,
      @NonNull PartLabelSizeBinding partLabelSize, @NonNull PartLabelWidthBinding partLabelWidth,
      @NonNull AppCompatCheckBox setLengthCheckBox) {
    this.rootView = rootView;
    this.partLabelLength = partLabelLength;
    this.partLabelSize = partLabelSize;
    this.partLabelWidth = partLabelWidth;
    this.setLengthCheckBox = setLengthCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGeneralLabelSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached panel with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGeneralLabelSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, while a non-null parent still shapes the layout
    // params; the branch below attaches when requested.
    View root = inflater.inflate(R.layout.view_general_label_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGeneralLabelSizeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Lookup order is length, size, width, then the checkbox; the first absent one is what the
      // exception names.
      id = R.id.part_label_length;
      View partLabelLength = ViewBindings.findChildViewById(rootView, id);
      if (partLabelLength == null) {
        break missingId;
      }
      // A nested bind can throw on its own missing child before the remaining sections here are
      // checked.
      PartLabelLengthBinding binding_partLabelLength = PartLabelLengthBinding.bind(partLabelLength);

      id = R.id.part_label_size;
      View partLabelSize = ViewBindings.findChildViewById(rootView, id);
      if (partLabelSize == null) {
        break missingId;
      }
      PartLabelSizeBinding binding_partLabelSize = PartLabelSizeBinding.bind(partLabelSize);

      id = R.id.part_label_width;
      View partLabelWidth = ViewBindings.findChildViewById(rootView, id);
      if (partLabelWidth == null) {
        break missingId;
      }
      PartLabelWidthBinding binding_partLabelWidth = PartLabelWidthBinding.bind(partLabelWidth);

      id = R.id.setLengthCheckBox;
      AppCompatCheckBox setLengthCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (setLengthCheckBox == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for another root type.
      return new ViewGeneralLabelSizeBinding((LinearLayout) rootView, binding_partLabelLength,
          binding_partLabelSize, binding_partLabelWidth, setLengthCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
