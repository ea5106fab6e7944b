/*
 * Gives typed access to the ImageView named icon inside part_layout_tab_item, whose root is a
 * FrameLayout. Both inflate methods end in bind, which finds the icon by ID and throws with that
 * ID's resource name if it is absent.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * A view Binding object class for part_layout_tab_item.xml.
 */
public final class PartLayoutTabItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The View.
   */
  @NonNull
  public final ImageView icon;

  /**
   * Private, so instances come only from bind after the icon has been found.
   */
  private PartLayoutTabItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartLayoutTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartLayoutTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind gets the layout root; attaching is a separate step that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.part_layout_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartLayoutTabItemBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID that was being looked up.
    int id;
    // With a single lookup, a break here always means the icon is missing.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new PartLayoutTabItemBinding((FrameLayout) rootView, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
