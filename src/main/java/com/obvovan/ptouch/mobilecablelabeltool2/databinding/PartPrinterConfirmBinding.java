/*
 * Declares typed references to a printer confirmation layout: a confirmation label, an explanation
 * LinearLayout and a printer FrameLayout. The inflate and bind overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones. Those hand the part_printer_confirm
 * layout ID to the base class, which inflates or binds and returns the concrete instance.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public abstract class PartPrinterConfirmBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirmView;

  @NonNull
  public final LinearLayout printerSearchExplanationView;

  /**
   * This field holds a FrameLayout view from this layout, separate from PartPrinterBinding's field
   * of the same name.
   */
  @NonNull
  public final FrameLayout printerView;

  /**
   * The three views are stored as final fields, and the remaining arguments go to ViewDataBinding
   * unchanged.
   */
  protected PartPrinterConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirmView, LinearLayout printerSearchExplanationView, FrameLayout printerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmView = confirmView;
    this.printerSearchExplanationView = printerSearchExplanationView;
    this.printerView = printerView;
  }

  @NonNull
  public static PartPrinterConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPrinterConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; otherwise root only provides
    // layout params, if it is not null.
    return ViewDataBinding.<PartPrinterConfirmBinding>inflateInternal(inflater, R.layout.part_printer_confirm, root, attachToRoot, component);
  }

  @NonNull
  public static PartPrinterConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPrinterConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attach set to false, the returned view has no parent.
    return ViewDataBinding.<PartPrinterConfirmBinding>inflateInternal(inflater, R.layout.part_printer_confirm, null, false, component);
  }

  public static PartPrinterConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPrinterConfirmBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from part_printer_confirm for the base class to return a binding this
    // cast accepts.
    return (PartPrinterConfirmBinding)bind(component, view, R.layout.part_printer_confirm);
  }
}
