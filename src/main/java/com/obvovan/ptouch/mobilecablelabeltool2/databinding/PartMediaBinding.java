/*
 * View binding for the part_media layout: it holds the root FrameLayout, a TextInputLayout and an
 * AppCompatAutoCompleteTextView found inside it. inflate builds the layout, adds it to a parent if
 * asked, and passes the root to bind. bind looks up each child by ID, constructs the binding when
 * all of them are found, and otherwise throws a NullPointerException naming the first missing ID.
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

public final class PartMediaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputLayout labelWidthSelectorInputLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView mediaSelector;

  private PartMediaBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputLayout labelWidthSelectorInputLayout,
      @NonNull AppCompatAutoCompleteTextView mediaSelector) {
    this.rootView = rootView;
    this.labelWidthSelectorInputLayout = labelWidthSelectorInputLayout;
    this.mediaSelector = mediaSelector;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, so bind always receives the
    // layout root rather than the parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.part_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartMediaBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the ID that failed.
    // For example, if mediaSelector is absent, id equals R.id.mediaSelector when the exception
    // below is built.
    missingId: {
      id = R.id.labelWidthSelectorInputLayout;
      TextInputLayout labelWidthSelectorInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelWidthSelectorInputLayout == null) {
        break missingId;
      }

      id = R.id.mediaSelector;
      AppCompatAutoCompleteTextView mediaSelector = ViewBindings.findChildViewById(rootView, id);
      if (mediaSelector == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type causes a
      // ClassCastException.
      return new PartMediaBinding((FrameLayout) rootView, labelWidthSelectorInputLayout,
          mediaSelector);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
