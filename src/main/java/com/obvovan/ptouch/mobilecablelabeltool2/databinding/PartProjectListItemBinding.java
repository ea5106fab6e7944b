/*
 * View binding for the part_project_list_item layout: a LinearLayout root that holds the
 * project-name TextView. inflate builds the view tree without attaching it, adds it to the parent
 * itself when asked, and then hands it to bind. bind looks up the child by id and, if it is
 * absent, fails with that id's resource name.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class PartProjectListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView projectNameTextView;

  private PartProjectListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView projectNameTextView) {
    this.rootView = rootView;
    this.projectNameTextView = projectNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartProjectListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartProjectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false gives bind the layout's own root. If the inflater
    // attached the view itself, it would return the parent instead.
    View root = inflater.inflate(R.layout.part_project_list_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartProjectListItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.projectNameTextView;
      TextView projectNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (projectNameTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view is not a LinearLayout.
      return new PartProjectListItemBinding((LinearLayout) rootView, projectNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
