/*
 * Binds a list row for one database field, a FrameLayout with a single fieldTitle TextView;
 * inflate builds the row and bind checks for that view and stores it.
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

public final class ViewDatabaseFieldListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The row's only required child, set once in bind and never reassigned since the field is final.
   */
  @NonNull
  public final TextView fieldTitle;

  private ViewDatabaseFieldListItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView fieldTitle) {
    this.rootView = rootView;
    this.fieldTitle = fieldTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDatabaseFieldListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDatabaseFieldListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_database_field_list_item, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDatabaseFieldListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // fieldTitle is the sole lookup, so it is also the only id the exception below can name.
      id = R.id.fieldTitle;
      TextView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      return new ViewDatabaseFieldListItemBinding((FrameLayout) rootView, fieldTitle);
    }
    // getResourceName gives a name of the form package:type/entry for the message; it throws
    // Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
