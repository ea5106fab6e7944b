/*
 * Abstract data-binding base for the part_private_space layout. It holds printerView, a
 * FrameLayout, and offers static factories that either inflate that layout or bind a view that
 * already exists. Each overload without a component argument forwards to the matching deprecated
 * overload, passing DataBindingUtil's default component. That overload hands the layout id to
 * ViewDataBinding's inflateInternal or bind, and the library builds the concrete subclass.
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

public abstract class PartPrivateSpaceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout printerView;

  protected PartPrivateSpaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout printerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once here and never reassigned, so callers can hold the reference for the life of the
    // binding.
    this.printerView = printerView;
  }

  @NonNull
  public static PartPrivateSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. When root is null, nothing
    // is attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPrivateSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartPrivateSpaceBinding>inflateInternal(inflater, R.layout.part_private_space, root, attachToRoot, component);
  }

  @NonNull
  public static PartPrivateSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPrivateSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false mean the result is never attached, and no parent layout params are
    // applied to its root.
    return ViewDataBinding.<PartPrivateSpaceBinding>inflateInternal(inflater, R.layout.part_private_space, null, false, component);
  }

  @NonNull
  public static PartPrivateSpaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPrivateSpaceBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's result, so the view is expected to have been inflated from
    // part_private_space.
    return (PartPrivateSpaceBinding)bind(component, view, R.layout.part_private_space);
  }
}
