/*
 * Declares typed references to a printer row layout: a connecting progress bar, IP address and
 * name labels, a printer image, a selection check image and the FrameLayout root.
 * PartPrinterBindingImpl fills these fields from its mapped views. The inflate and bind overloads
 * that take no component fetch DataBindingUtil's default component and delegate to the deprecated
 * overloads. Those overloads hand the part_printer layout ID to the base class's inflateInternal
 * or bind.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public abstract class PartPrinterBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar connectingProgressBar;

  @NonNull
  public final TextView ipAddressTextView;

  @NonNull
  public final ImageView printerImageView;

  @NonNull
  public final TextView printerNameTextView;

  /**
   * printerView is the layout's root FrameLayout. The implementation takes it from slot 0 of its
   * mapped views rather than from an ID lookup.
   */
  @NonNull
  public final FrameLayout printerView;

  @NonNull
  public final ImageView selectedCheckImageView;

  /**
   * Subclasses pass the views in this parameter order, which differs from the slot order of the
   * mapped array. Each argument must be matched by type and name, not by position in the layout.
   */
  protected PartPrinterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar connectingProgressBar, TextView ipAddressTextView, ImageView printerImageView,
      TextView printerNameTextView, FrameLayout printerView, ImageView selectedCheckImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectingProgressBar = connectingProgressBar;
    this.ipAddressTextView = ipAddressTextView;
    this.printerImageView = printerImageView;
    this.printerNameTextView = printerNameTextView;
    this.printerView = printerView;
    this.selectedCheckImageView = selectedCheckImageView;
  }

  @NonNull
  public static PartPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; a null root with attach
    // false yields a detached view.
    return ViewDataBinding.<PartPrinterBinding>inflateInternal(inflater, R.layout.part_printer, root, attachToRoot, component);
  }

  @NonNull
  public static PartPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the view is inflated detached and without container-provided
    // layout params.
    return ViewDataBinding.<PartPrinterBinding>inflateInternal(inflater, R.layout.part_printer, null, false, component);
  }

  public static PartPrinterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPrinterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from part_printer, since the base class picks the
    // binding by this layout ID.
    return (PartPrinterBinding)bind(component, view, R.layout.part_printer);
  }
}
