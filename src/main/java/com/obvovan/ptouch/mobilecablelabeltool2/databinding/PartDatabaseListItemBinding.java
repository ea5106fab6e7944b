/*
 * Holds typed references to the checkbox and text view inside the part_database_list_item layout,
 * whose root is a LinearLayout. Both inflate methods build the view tree and pass its root to
 * bind, which finds each child by ID and either returns a holder or throws naming the first ID it
 * could not find.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * A view Binding object class for part_database_list_item.xml.
 */
public final class PartDatabaseListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The View.
   */
  @NonNull
  public final CheckBox checkbox;

  /**
   * The View.
   */
  @NonNull
  public final TextView textView;

  private PartDatabaseListItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartDatabaseListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot turn the root's layout_ attributes into LayoutParams,
    // so a caller that adds the root later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartDatabaseListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent; attaching happens below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.part_database_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartDatabaseListItemBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID that was being looked up.
    int id;
    // The checkbox is searched before the text view, so if both are absent the exception names the
    // checkbox ID.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new PartDatabaseListItemBinding((LinearLayout) rootView, checkbox, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
