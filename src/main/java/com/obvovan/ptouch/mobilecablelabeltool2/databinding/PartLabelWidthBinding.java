/*
 * Gives typed access to the label-width selector in part_label_width: an
 * AppCompatAutoCompleteTextView and its TextInputLayout, held under a FrameLayout root. Both
 * inflate methods pass the inflated root to bind, which finds the two children by ID in order and
 * throws naming the first one it cannot find.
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
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view Binding object class for part_label_width.xml.
 */
public final class PartLabelWidthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The View.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView labelWidthSelector;

  /**
   * The View.
   */
  @NonNull
  public final TextInputLayout labelWidthSelectorInputLayout;

  /**
   * Private, so every instance has passed the lookups in bind.
   */
  private PartLabelWidthBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatAutoCompleteTextView labelWidthSelector,
      @NonNull TextInputLayout labelWidthSelectorInputLayout) {
    this.rootView = rootView;
    this.labelWidthSelector = labelWidthSelector;
    this.labelWidthSelectorInputLayout = labelWidthSelectorInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartLabelWidthBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the returned
    // root gets no LayoutParams from its attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartLabelWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is returned and given to bind; the
    // separate addView below runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.part_label_width, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartLabelWidthBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID that was being looked up.
    int id;
    // The selector is searched before its input layout, so if both are absent the exception names
    // labelWidthSelector.
    missingId: {
      id = R.id.labelWidthSelector;
      AppCompatAutoCompleteTextView labelWidthSelector = ViewBindings.findChildViewById(rootView, id);
      if (labelWidthSelector == null) {
        break missingId;
      }

      id = R.id.labelWidthSelectorInputLayout;
      TextInputLayout labelWidthSelectorInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelWidthSelectorInputLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a FrameLayout raises
      // ClassCastException.
      return new PartLabelWidthBinding((FrameLayout) rootView, labelWidthSelector,
          labelWidthSelectorInputLayout);
    }
    // getResourceName converts the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
