/*
 * Binds the fragment_printer layout, whose root is a CoordinatorLayout, to typed public fields.
 * The bound views are two RecyclerViews with their own ProgressBars, a separate search
 * ProgressBar, a refresh button, an overlay view and a toolbar. Callers either inflate the layout
 * or pass an existing tree to bind. bind looks up eight views by id in a fixed order and throws a
 * NullPointerException naming the first one not found. The root is held twice, as the private
 * rootView returned by getRoot and as the public printerSelectRootLayout, and both refer to the
 * same object.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class FragmentPrinterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView bluetoothPrinterListRecyclerView;

  @NonNull
  public final ProgressBar bluetoothProgressBar;

  @NonNull
  public final ProgressBar printerSearchProgressBar;

  /**
   * This is the same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout printerSelectRootLayout;

  @NonNull
  public final ImageButton refreshPrinterSearchButton;

  /**
   * Typed as plain View, so any widget class under this id binds without a cast failure.
   */
  @NonNull
  public final View tapOverlayView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView wifiPrinterListRecyclerView;

  @NonNull
  public final ProgressBar wifiProgressBar;

  private FragmentPrinterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView bluetoothPrinterListRecyclerView,
      @NonNull ProgressBar bluetoothProgressBar, @NonNull ProgressBar printerSearchProgressBar,
      @NonNull CoordinatorLayout printerSelectRootLayout,
      @NonNull ImageButton refreshPrinterSearchButton, @NonNull View tapOverlayView,
      @NonNull Toolbar toolbar, @NonNull RecyclerView wifiPrinterListRecyclerView,
      @NonNull ProgressBar wifiProgressBar) {
    this.rootView = rootView;
    this.bluetoothPrinterListRecyclerView = bluetoothPrinterListRecyclerView;
    this.bluetoothProgressBar = bluetoothProgressBar;
    this.printerSearchProgressBar = printerSearchProgressBar;
    this.printerSelectRootLayout = printerSelectRootLayout;
    this.refreshPrinterSearchButton = refreshPrinterSearchButton;
    this.tapOverlayView = tapOverlayView;
    this.toolbar = toolbar;
    this.wifiPrinterListRecyclerView = wifiPrinterListRecyclerView;
    this.wifiProgressBar = wifiProgressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root. addView attaches it
    // afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrinterBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup but not for printerSelectRootLayout, which needs no
    // lookup.
    missingId: {
      id = R.id.bluetoothPrinterListRecyclerView;
      RecyclerView bluetoothPrinterListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothPrinterListRecyclerView == null) {
        break missingId;
      }

      id = R.id.bluetoothProgressBar;
      ProgressBar bluetoothProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothProgressBar == null) {
        break missingId;
      }

      id = R.id.printerSearchProgressBar;
      ProgressBar printerSearchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (printerSearchProgressBar == null) {
        break missingId;
      }

      // The root is taken directly instead of by id, so this step cannot break out of the block.
      // Its only failure is a ClassCastException when the root is not a CoordinatorLayout.
      CoordinatorLayout printerSelectRootLayout = (CoordinatorLayout) rootView;

      id = R.id.refreshPrinterSearchButton;
      ImageButton refreshPrinterSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshPrinterSearchButton == null) {
        break missingId;
      }

      id = R.id.tapOverlayView;
      View tapOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (tapOverlayView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wifiPrinterListRecyclerView;
      RecyclerView wifiPrinterListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (wifiPrinterListRecyclerView == null) {
        break missingId;
      }

      id = R.id.wifiProgressBar;
      ProgressBar wifiProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (wifiProgressBar == null) {
        break missingId;
      }

      // rootView is cast again here, so this argument and printerSelectRootLayout are the same
      // view.
      return new FragmentPrinterBinding((CoordinatorLayout) rootView,
          bluetoothPrinterListRecyclerView, bluetoothProgressBar, printerSearchProgressBar,
          printerSelectRootLayout, refreshPrinterSearchButton, tapOverlayView, toolbar,
          wifiPrinterListRecyclerView, wifiProgressBar);
    }
    // Example: if the Bluetooth views, the refresh button, the overlay and the toolbar are found
    // but wifiPrinterListRecyclerView is absent, id holds its value and the message names it.
    // wifiProgressBar is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
