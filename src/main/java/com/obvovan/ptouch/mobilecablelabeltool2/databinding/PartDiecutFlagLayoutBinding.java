/*
 * Gives typed access to the single TabLayout inside part_diecut_flag_layout, whose root is a
 * LinearLayout. Both inflate methods build the tree and defer to bind, which looks the tab layout
 * up by ID and throws, naming that ID, if it is absent.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A view Binding object class for part_diecut_flag_layout.xml.
 */
public final class PartDiecutFlagLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The View.
   */
  @NonNull
  public final TabLayout diecutFlagLayoutTabLayout;

  private PartDiecutFlagLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout diecutFlagLayoutTabLayout) {
    this.rootView = rootView;
    this.diecutFlagLayoutTabLayout = diecutFlagLayoutTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartDiecutFlagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and attachToParent false, so the
    // returned root has no parent and no LayoutParams taken from its attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartDiecutFlagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_diecut_flag_layout, parent, false);
    // The view is added after inflation rather than by the inflater, so bind always receives the
    // layout root itself; parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartDiecutFlagLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID that was being looked up.
    int id;
    // Only one ID is checked here, so on a break id can only be the tab layout's.
    missingId: {
      id = R.id.diecutFlagLayoutTabLayout;
      TabLayout diecutFlagLayoutTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (diecutFlagLayoutTabLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, and a root that is not a LinearLayout raises
      // ClassCastException.
      return new PartDiecutFlagLayoutBinding((LinearLayout) rootView,
          diecutFlagLayoutTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
