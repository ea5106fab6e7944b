/*
 * Holds typed references to the views of the view_advanced_serialize layout: two spinners, two
 * NumberCountView fields, a frame layout, a help image and the LinearLayout root. Both inflate
 * methods build the views from the layout resource and pass the root to bind. bind looks up each
 * child by id in a fixed order. It either builds the holder or throws, naming the first id it
 * could not find. Callers reach the tree through getRoot and the public final fields, and the
 * holder keeps no other state.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.NumberCountView;

public final class ViewAdvancedSerializeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner advanceSpinner;

  @NonNull
  public final FrameLayout advancedSerializeCountFrameLayout;

  @NonNull
  public final NumberCountView advancedSerializeCountLayout;

  @NonNull
  public final NumberCountView advancedSerializeIncrementedByLayout;

  /**
   * Same object as rootView: bind fills both from the one root view instead of looking this one up
   * by id.
   */
  @NonNull
  public final LinearLayout advancedSerializeView;

  @NonNull
  public final Spinner createSpinner;

  @NonNull
  public final ImageView helpView;

  /**
   * Private, so instances come only from bind, after every child has been checked non-null.
   */
  private ViewAdvancedSerializeBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner advanceSpinner, @NonNull FrameLayout advancedSerializeCountFrameLayout,
      @NonNull NumberCountView advancedSerializeCountLayout,
      @NonNull NumberCountView advancedSerializeIncrementedByLayout,
      @NonNull LinearLayout advancedSerializeView, @NonNull Spinner createSpinner,
      @NonNull ImageView helpView) {
    this.rootView = rootView;
    this.advanceSpinner = advanceSpinner;
    this.advancedSerializeCountFrameLayout = advancedSerializeCountFrameLayout;
    this.advancedSerializeCountLayout = advancedSerializeCountLayout;
    this.advancedSerializeIncrementedByLayout = advancedSerializeIncrementedByLayout;
    this.advancedSerializeView = advancedSerializeView;
    this.createSpinner = createSpinner;
    this.helpView = helpView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdvancedSerializeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdvancedSerializeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it; false keeps the
    // inflater from attaching. Attaching is done by hand below, so parent must be non-null when
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_advanced_serialize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdvancedSerializeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Lookups stop at the first null, so the error reports only the first missing id. For example,
    // if advance_spinner is present but advancedSerializeCountFrameLayout is absent, the message
    // names advancedSerializeCountFrameLayout and later ids are never checked.
    missingId: {
      id = R.id.advance_spinner;
      Spinner advanceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (advanceSpinner == null) {
        break missingId;
      }

      id = R.id.advancedSerializeCountFrameLayout;
      FrameLayout advancedSerializeCountFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedSerializeCountFrameLayout == null) {
        break missingId;
      }

      id = R.id.advancedSerializeCountLayout;
      NumberCountView advancedSerializeCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedSerializeCountLayout == null) {
        break missingId;
      }

      id = R.id.advancedSerializeIncrementedByLayout;
      NumberCountView advancedSerializeIncrementedByLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedSerializeIncrementedByLayout == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so the root is taken by cast rather
      // than by id. A root that is not a LinearLayout throws ClassCastException here, not the
      // missing-view error.
      LinearLayout advancedSerializeView = (LinearLayout) rootView;

      id = R.id.create_spinner;
      Spinner createSpinner = ViewBindings.findChildViewById(rootView, id);
      if (createSpinner == null) {
        break missingId;
      }

      id = R.id.helpView;
      ImageView helpView = ViewBindings.findChildViewById(rootView, id);
      if (helpView == null) {
        break missingId;
      }

      return new ViewAdvancedSerializeBinding((LinearLayout) rootView, advanceSpinner,
          advancedSerializeCountFrameLayout, advancedSerializeCountLayout,
          advancedSerializeIncrementedByLayout, advancedSerializeView, createSpinner, helpView);
    }
    // Reached only through a break, when id holds the id that failed. getResourceName turns it
    // into a readable package:type/entry name for the message. The block label and this variable
    // share a name but live in separate Java namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
