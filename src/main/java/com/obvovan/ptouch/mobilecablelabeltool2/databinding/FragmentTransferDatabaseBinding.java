/*
 * Holds typed references to the views of the fragment_transfer_database layout, so callers reach
 * them without repeated lookups. Callers either call inflate, which builds the view tree and then
 * runs bind, or pass a tree that is already inflated straight to bind. bind finds each required
 * child in a fixed order and throws on the first one it cannot find. Otherwise the constructor
 * stores every reference in final fields that never change afterward.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentTransferDatabaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding built from the part_printer child, not the raw view.
   */
  @NonNull
  public final PartPrinterBinding partPrinter;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button transferButton;

  private FragmentTransferDatabaseBinding(@NonNull LinearLayout rootView,
      @NonNull PartPrinterBinding partPrinter, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull Button transferButton) {
    this.rootView = rootView;
    this.partPrinter = partPrinter;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.transferButton = transferButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransferDatabaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the new root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferDatabaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done separately below. If attachToParent is true while parent is null, addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_transfer_database, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferDatabaseBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so a break out of this block leaves it naming the first
    // missing view. findChildViewById searches only below rootView, never rootView itself.
    missingId: {
      id = R.id.part_printer;
      View partPrinter = ViewBindings.findChildViewById(rootView, id);
      if (partPrinter == null) {
        break missingId;
      }
      // The found view is handed to PartPrinterBinding.bind, and that nested object is what the
      // constructor receives.
      PartPrinterBinding binding_partPrinter = PartPrinterBinding.bind(partPrinter);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentTransferDatabaseBinding((LinearLayout) rootView, binding_partPrinter,
          progressBar, toolbar, transferButton);
    }
    // getResourceName returns "package:type/name", e.g.
    // "com.obvovan.ptouch.mobilecablelabeltool2:id/toolbar" when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
