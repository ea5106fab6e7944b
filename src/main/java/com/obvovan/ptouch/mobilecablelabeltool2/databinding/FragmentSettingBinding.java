/*
 * Declares typed fields for the settings layout on top of the data binding base class
 * ViewDataBinding. The class is abstract, so callers never construct it. Instances come from
 * ViewDataBinding.inflateInternal or ViewDataBinding's bind, which are given
 * R.layout.fragment_setting and a binding component. The overloads without a component look up
 * DataBindingUtil.getDefaultComponent and forward to the deprecated overloads that take one
 * explicitly. Most fields pair a clickable FrameLayout row with a TextView showing its current
 * value. partPrinter exposes an included layout as its own PartPrinterBinding.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public abstract class FragmentSettingBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat alwaysUseZeroSwitch;

  @NonNull
  public final TextView customFormDescriptionTextView;

  @NonNull
  public final FrameLayout customFormView;

  @NonNull
  public final TextView defaultFontName;

  @NonNull
  public final FrameLayout defaultFontView;

  @NonNull
  public final FrameLayout firmUpdateView;

  @NonNull
  public final FrameLayout helpView;

  @NonNull
  public final FrameLayout infoView;

  @NonNull
  public final TextView keepCopiesValue;

  @NonNull
  public final FrameLayout keepCopiesView;

  @NonNull
  public final FrameLayout linkWareView;

  /**
   * Binding for an included layout, not a plain view. Its fields reach the views inside that
   * included part.
   */
  @NonNull
  public final PartPrinterBinding partPrinter;

  @NonNull
  public final TextView regionTextView;

  @NonNull
  public final FrameLayout regionView;

  @NonNull
  public final ImageView styleBack;

  @NonNull
  public final LinearLayout styleBackLayout;

  @NonNull
  public final FrameLayout supportView;

  @NonNull
  public final TextView themeValue;

  @NonNull
  public final FrameLayout themeView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout transferCSVFileView;

  @NonNull
  public final TextView unitValue;

  @NonNull
  public final FrameLayout unitView;

  /**
   * _bindingComponent and _localFieldCount are handed to ViewDataBinding unchanged. _root is the
   * inflated root view. The remaining arguments are stored one to one in the final fields.
   */
  protected FragmentSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat alwaysUseZeroSwitch, TextView customFormDescriptionTextView,
      FrameLayout customFormView, TextView defaultFontName, FrameLayout defaultFontView,
      FrameLayout firmUpdateView, FrameLayout helpView, FrameLayout infoView,
      TextView keepCopiesValue, FrameLayout keepCopiesView, FrameLayout linkWareView,
      PartPrinterBinding partPrinter, TextView regionTextView, FrameLayout regionView,
      ImageView styleBack, LinearLayout styleBackLayout, FrameLayout supportView,
      TextView themeValue, FrameLayout themeView, Toolbar toolbar,
      FrameLayout transferCSVFileView, TextView unitValue, FrameLayout unitView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alwaysUseZeroSwitch = alwaysUseZeroSwitch;
    this.customFormDescriptionTextView = customFormDescriptionTextView;
    this.customFormView = customFormView;
    this.defaultFontName = defaultFontName;
    this.defaultFontView = defaultFontView;
    this.firmUpdateView = firmUpdateView;
    this.helpView = helpView;
    this.infoView = infoView;
    this.keepCopiesValue = keepCopiesValue;
    this.keepCopiesView = keepCopiesView;
    this.linkWareView = linkWareView;
    this.partPrinter = partPrinter;
    this.regionTextView = regionTextView;
    this.regionView = regionView;
    this.styleBack = styleBack;
    this.styleBackLayout = styleBackLayout;
    this.supportView = supportView;
    this.themeValue = themeValue;
    this.themeView = themeView;
    this.toolbar = toolbar;
    this.transferCSVFileView = transferCSVFileView;
    this.unitValue = unitValue;
    this.unitView = unitView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fetches the default binding component at call time, so whatever component DataBindingUtil
    // holds then is used for this inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal takes the layout ID and component and returns the binding for that layout,
    // typed here as FragmentSettingBinding. root and attachToRoot are passed through unchanged.
    return ViewDataBinding.<FragmentSettingBinding>inflateInternal(inflater, R.layout.fragment_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the deprecated overload below, but with the default component supplied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the view has no parent and is not attached. The caller adds
    // getRoot to a container.
    return ViewDataBinding.<FragmentSettingBinding>inflateInternal(inflater, R.layout.fragment_setting, null, false, component);
  }

  public static FragmentSettingBinding bind(@NonNull View view) {
    // Forwards with the default component, like the component-free inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind returns its own base type, so the result is cast back. The layout ID
    // tells it which binding to build for view.
    return (FragmentSettingBinding)bind(component, view, R.layout.fragment_setting);
  }
}
