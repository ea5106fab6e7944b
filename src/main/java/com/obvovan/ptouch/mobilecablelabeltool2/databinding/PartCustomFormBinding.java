/*
 * Binds the part_custom_form layout, a LinearLayout root with a checkbox, several nested
 * LinearLayouts and two description TextViews. bind looks up six children under the root in
 * declaration order, takes the root itself as customFormLayout, and throws at the first child it
 * cannot find, naming its resource. The result is an immutable holder in which customFormLayout
 * and the value of getRoot are the same object.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * customFormRootLayout is found among the root's children, so it is not the object returned by
 * getRoot; customFormLayout is.
 */
public final class PartCustomFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox customFormCheckBox;

  @NonNull
  public final LinearLayout customFormContentLayout;

  @NonNull
  public final LinearLayout customFormDescriptionLayout;

  @NonNull
  public final TextView customFormDescriptionMoreTextView;

  @NonNull
  public final TextView customFormExtraDescriptionTextView;

  @NonNull
  public final LinearLayout customFormLayout;

  @NonNull
  public final LinearLayout customFormRootLayout;

  private PartCustomFormBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox customFormCheckBox,
      @NonNull LinearLayout customFormContentLayout,
      @NonNull LinearLayout customFormDescriptionLayout,
      @NonNull TextView customFormDescriptionMoreTextView,
      @NonNull TextView customFormExtraDescriptionTextView, @NonNull LinearLayout customFormLayout,
      @NonNull LinearLayout customFormRootLayout) {
    this.rootView = rootView;
    this.customFormCheckBox = customFormCheckBox;
    this.customFormContentLayout = customFormContentLayout;
    this.customFormDescriptionLayout = customFormDescriptionLayout;
    this.customFormDescriptionMoreTextView = customFormDescriptionMoreTextView;
    this.customFormExtraDescriptionTextView = customFormExtraDescriptionTextView;
    this.customFormLayout = customFormLayout;
    this.customFormRootLayout = customFormRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartCustomFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartCustomFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching afterward keeps the returned view the
    // LinearLayout root that bind casts; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.part_custom_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartCustomFormBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it runs, so a break leaves id naming exactly the view that was
    // missing.
    missingId: {
      id = R.id.customFormCheckBox;
      AppCompatCheckBox customFormCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (customFormCheckBox == null) {
        break missingId;
      }

      id = R.id.customFormContentLayout;
      LinearLayout customFormContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (customFormContentLayout == null) {
        break missingId;
      }

      id = R.id.customFormDescriptionLayout;
      LinearLayout customFormDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (customFormDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.customFormDescriptionMoreTextView;
      TextView customFormDescriptionMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (customFormDescriptionMoreTextView == null) {
        break missingId;
      }

      id = R.id.customFormExtraDescriptionTextView;
      TextView customFormExtraDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (customFormExtraDescriptionTextView == null) {
        break missingId;
      }

      // The root is taken by cast between two lookups; it cannot be missing, so id is left
      // unchanged, and a root that is not a LinearLayout throws ClassCastException here, before
      // customFormRootLayout is checked.
      LinearLayout customFormLayout = (LinearLayout) rootView;

      // Example: if every earlier child exists but this one does not, the break leaves id as
      // R.id.customFormRootLayout and the exception message ends with that resource's name.
      id = R.id.customFormRootLayout;
      LinearLayout customFormRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (customFormRootLayout == null) {
        break missingId;
      }

      return new PartCustomFormBinding((LinearLayout) rootView, customFormCheckBox,
          customFormContentLayout, customFormDescriptionLayout, customFormDescriptionMoreTextView,
          customFormExtraDescriptionTextView, customFormLayout, customFormRootLayout);
    }
    // getResourceName gives the package:id/name form, so the message identifies the missing view
    // by name rather than by its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
