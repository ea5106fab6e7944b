/*
 * Data-binding base class for the part_manually_printer_select_item layout, exposing one
 * FrameLayout, printerView. Its static inflate and bind overloads without a component argument
 * fill in DataBindingUtil.getDefaultComponent() and forward to the overloads that take one. Those
 * pass the layout ID to ViewDataBinding.inflateInternal or ViewDataBinding.bind, and the library
 * then creates the concrete binding registered for that layout.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public abstract class PartManuallyPrinterSelectItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout printerView;

  /**
   * Passes the component, the root view and the count of observed local fields to ViewDataBinding,
   * then keeps the FrameLayout that the subclass resolved as printerView.
   */
  protected PartManuallyPrinterSelectItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout printerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.printerView = printerView;
  }

  @NonNull
  public static PartManuallyPrinterSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root, so root must then be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PartManuallyPrinterSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartManuallyPrinterSelectItemBinding>inflateInternal(inflater, R.layout.part_manually_printer_select_item, root, attachToRoot, component);
  }

  @NonNull
  public static PartManuallyPrinterSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PartManuallyPrinterSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false returns a detached view, so the caller must add
    // getRoot() to a hierarchy itself.
    return ViewDataBinding.<PartManuallyPrinterSelectItemBinding>inflateInternal(inflater, R.layout.part_manually_printer_select_item, null, false, component);
  }

  public static PartManuallyPrinterSelectItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartManuallyPrinterSelectItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view's layout has a binding of this type, so the view should
    // come from part_manually_printer_select_item.
    return (PartManuallyPrinterSelectItemBinding)bind(component, view, R.layout.part_manually_printer_select_item);
  }
}
