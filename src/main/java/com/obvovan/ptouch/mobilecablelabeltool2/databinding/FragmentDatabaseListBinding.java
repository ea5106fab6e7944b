/*
 * Holds typed references to the views of the database-list layout. inflate builds the tree from
 * R.layout.fragment_database_list and calls bind, which looks up nine child views in a fixed order
 * beneath a LinearLayout root and passes them positionally to the private constructor. The holder
 * is built only when every lookup succeeds. Otherwise bind throws, naming the first view in that
 * order that could not be found, and the views after it are never checked.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentDatabaseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView databaseNameTextView;

  @NonNull
  public final RecyclerView databaseRecycleView;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView noSavedDataView;

  @NonNull
  public final CheckBox selectAllCheckbox;

  @NonNull
  public final LinearLayout selectAllView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button transferButton;

  private FragmentDatabaseListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView databaseNameTextView, @NonNull RecyclerView databaseRecycleView,
      @NonNull LinearLayout listLayout, @NonNull TextView noSavedDataView,
      @NonNull CheckBox selectAllCheckbox, @NonNull LinearLayout selectAllView,
      @NonNull TextView titleTextView, @NonNull Toolbar toolbar, @NonNull Button transferButton) {
    this.rootView = rootView;
    this.databaseNameTextView = databaseNameTextView;
    this.databaseRecycleView = databaseRecycleView;
    this.listLayout = listLayout;
    this.noSavedDataView = noSavedDataView;
    this.selectAllCheckbox = selectAllCheckbox;
    this.selectAllView = selectAllView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.transferButton = transferButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDatabaseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDatabaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is attached by hand below, and
    // bind then runs on the attached tree.
    View root = inflater.inflate(R.layout.fragment_database_list, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails on this call, so callers that pass no parent must
      // pass false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDatabaseListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID left in id for the error message.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared: if both the name text view and the
      // recycler view are absent, only R.id.databaseNameTextView is reported, because the block is
      // left at the first miss.
      id = R.id.databaseNameTextView;
      TextView databaseNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (databaseNameTextView == null) {
        break missingId;
      }

      id = R.id.database_recycle_view;
      RecyclerView databaseRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (databaseRecycleView == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.noSavedDataView;
      TextView noSavedDataView = ViewBindings.findChildViewById(rootView, id);
      if (noSavedDataView == null) {
        break missingId;
      }

      id = R.id.select_all_checkbox;
      CheckBox selectAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckbox == null) {
        break missingId;
      }

      id = R.id.select_all_view;
      LinearLayout selectAllView = ViewBindings.findChildViewById(rootView, id);
      if (selectAllView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transferButton;
      Button transferButton = ViewBindings.findChildViewById(rootView, id);
      if (transferButton == null) {
        break missingId;
      }

      // Arguments are positional and must match the constructor's parameter order; several share
      // the types TextView and LinearLayout, so a reordering would still compile but would put
      // views in the wrong fields.
      return new FragmentDatabaseListBinding((LinearLayout) rootView, databaseNameTextView,
          databaseRecycleView, listLayout, noSavedDataView, selectAllCheckbox, selectAllView,
          titleTextView, toolbar, transferButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message carries the full resource
    // name, for example package:id/transferButton when only the transfer button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
