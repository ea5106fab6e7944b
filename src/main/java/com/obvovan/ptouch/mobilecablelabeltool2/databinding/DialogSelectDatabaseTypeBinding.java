/*
 * Wraps the dialog_select_database_type layout: inflate builds the view tree, then bind finds the
 * header and three option TextViews under the LinearLayoutCompat root and keeps them in final
 * public fields. Callers either inflate a fresh tree or pass an already inflated one to bind. Both
 * paths end in the same lookups, so a layout without any of the four ids fails when the binding is
 * created rather than later, when a field is used.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class DialogSelectDatabaseTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView importTextView;

  @NonNull
  public final TextView selectFileTextView;

  @NonNull
  public final TextView serializeTextView;

  private DialogSelectDatabaseTypeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView header, @NonNull TextView importTextView,
      @NonNull TextView selectFileTextView, @NonNull TextView serializeTextView) {
    this.rootView = rootView;
    this.header = header;
    this.importTextView = importTextView;
    this.selectFileTextView = selectFileTextView;
    this.serializeTextView = serializeTextView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectDatabaseTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectDatabaseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build LayoutParams; attaching happens on
    // the next line, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.dialog_select_database_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectDatabaseTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view that
    // was not found; when all four exist the method returns inside the block and the throw below
    // is not reached.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.importTextView;
      TextView importTextView = ViewBindings.findChildViewById(rootView, id);
      if (importTextView == null) {
        break missingId;
      }

      id = R.id.selectFileTextView;
      TextView selectFileTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectFileTextView == null) {
        break missingId;
      }

      id = R.id.serializeTextView;
      TextView serializeTextView = ViewBindings.findChildViewById(rootView, id);
      if (serializeTextView == null) {
        break missingId;
      }

      return new DialogSelectDatabaseTypeBinding((LinearLayoutCompat) rootView, header, importTextView,
          selectFileTextView, serializeTextView);
    }
    // Turns the numeric id into its resource name for the message, e.g. a layout lacking
    // serializeTextView fails with that view's full name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
