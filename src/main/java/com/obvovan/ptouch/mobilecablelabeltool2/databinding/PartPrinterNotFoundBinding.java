/*
 * Declares typed references to a printer-not-found layout: a dividing line image, a printer name
 * label and a printer FrameLayout. The overloads without a component fetch DataBindingUtil's
 * default component and delegate to the deprecated ones. Those pass the part_printer_not_found
 * layout ID to the base class for inflation or binding, which returns the concrete instance.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public abstract class PartPrinterNotFoundBinding extends ViewDataBinding {
  /**
   * The dividing line is referenced as an ImageView, so code can show, hide or restyle it.
   */
  @NonNull
  public final ImageView dividingLine;

  @NonNull
  public final TextView printerNameTextView;

  @NonNull
  public final FrameLayout printerView;

  /**
   * The three views are fixed as final fields, and the component, root and field count go to
   * ViewDataBinding unchanged.
   */
  protected PartPrinterNotFoundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dividingLine, TextView printerNameTextView, FrameLayout printerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividingLine = dividingLine;
    this.printerNameTextView = printerNameTextView;
    this.printerView = printerView;
  }

  @NonNull
  public static PartPrinterNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPrinterNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; a null root yields a
    // detached view.
    return ViewDataBinding.<PartPrinterNotFoundBinding>inflateInternal(inflater, R.layout.part_printer_not_found, root, attachToRoot, component);
  }

  @NonNull
  public static PartPrinterNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPrinterNotFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This is the detached form: there is no parent and no container-provided layout params.
    return ViewDataBinding.<PartPrinterNotFoundBinding>inflateInternal(inflater, R.layout.part_printer_not_found, null, false, component);
  }

  public static PartPrinterNotFoundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPrinterNotFoundBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from part_printer_not_found, because the base
    // class picks the binding by this layout ID.
    return (PartPrinterNotFoundBinding)bind(component, view, R.layout.part_printer_not_found);
  }
}
