/*
 * Binds a list row laid out as a FrameLayout whose one TextView, fileName, is looked up once in
 * bind and kept for the row's lifetime; the inflate overloads build the view and then call bind.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewCsvFileListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView fileName;

  private ViewCsvFileListItemBinding(@NonNull FrameLayout rootView, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCsvFileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCsvFileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_csv_file_list_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCsvFileListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Only one child is required, so the exception below can only name fileName.
      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; another root type throws
      // ClassCastException.
      return new ViewCsvFileListItemBinding((FrameLayout) rootView, fileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with the resource name gives a readable NullPointerException at bind time
    // rather than a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
