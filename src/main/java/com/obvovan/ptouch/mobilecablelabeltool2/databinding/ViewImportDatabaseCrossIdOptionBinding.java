/*
 * Binds an import option panel: a LinearLayout with two checkboxes, a sortByGroup LinearLayout and
 * a Material TabLayout. bind finds each of the four by id in a fixed order and builds the binding
 * only when all are present, so a caller can read the checkboxes and the selected tab directly.
 * The inflate overloads create the panel and pass it to bind.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.tabs.TabLayout;

public final class ViewImportDatabaseCrossIdOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox addPairCheckBox;

  @NonNull
  public final AppCompatCheckBox crossIdCheckBox;

  /**
   * Typed as a LinearLayout, so the view with this id in the layout must be one or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout sortByGroup;

  @NonNull
  public final TabLayout sortByLayout;

  private ViewImportDatabaseCrossIdOptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox addPairCheckBox, @NonNull AppCompatCheckBox crossIdCheckBox,
      @NonNull LinearLayout sortByGroup, @NonNull TabLayout sortByLayout) {
    this.rootView = rootView;
    this.addPairCheckBox = addPairCheckBox;
    this.crossIdCheckBox = crossIdCheckBox;
    this.sortByGroup = sortByGroup;
    this.sortByLayout = sortByLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImportDatabaseCrossIdOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a free-standing panel: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImportDatabaseCrossIdOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_import_database_cross_id_option, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImportDatabaseCrossIdOptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Checkboxes come first, then sortByGroup, then sortByLayout; the exception names the first
      // one not found.
      id = R.id.addPairCheckBox;
      AppCompatCheckBox addPairCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (addPairCheckBox == null) {
        break missingId;
      }

      id = R.id.crossIdCheckBox;
      AppCompatCheckBox crossIdCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (crossIdCheckBox == null) {
        break missingId;
      }

      id = R.id.sortByGroup;
      LinearLayout sortByGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortByGroup == null) {
        break missingId;
      }

      id = R.id.sortByLayout;
      TabLayout sortByLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortByLayout == null) {
        break missingId;
      }

      return new ViewImportDatabaseCrossIdOptionBinding((LinearLayout) rootView, addPairCheckBox,
          crossIdCheckBox, sortByGroup, sortByLayout);
    }
    // The resource name of the failing id goes into the message, so the NullPointerException names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
