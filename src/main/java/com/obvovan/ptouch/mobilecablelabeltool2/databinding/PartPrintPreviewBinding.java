/*
 * Declares typed references to a print preview layout's progress bar, ID label, preview image and
 * horizontal scroll container, on top of the data binding base class. Concrete instances come from
 * the data binding library: inflateInternal and the base bind map the layout resource to the
 * matching binding. The overloads without a component pass DataBindingUtil's default component to
 * the deprecated overloads that take one explicitly.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public abstract class PartPrintPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar previewCreationProgressBar;

  @NonNull
  public final TextView previewIdTextView;

  @NonNull
  public final ImageView previewImageView;

  @NonNull
  public final HorizontalScrollView previewScrollView;

  /**
   * The component, root and local field count go to ViewDataBinding unchanged. The four views are
   * stored as final fields for the binding's lifetime.
   */
  protected PartPrintPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar previewCreationProgressBar, TextView previewIdTextView,
      ImageView previewImageView, HorizontalScrollView previewScrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewCreationProgressBar = previewCreationProgressBar;
    this.previewIdTextView = previewIdTextView;
    this.previewImageView = previewImageView;
    this.previewScrollView = previewScrollView;
  }

  @NonNull
  public static PartPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates part_print_preview with the given root and attach flag and returns
    // the binding for it. The type argument only fixes the return type.
    return ViewDataBinding.<PartPrintPreviewBinding>inflateInternal(inflater, R.layout.part_print_preview, root, attachToRoot, component);
  }

  @NonNull
  public static PartPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This behaves like the attached form with a null root and attach set to false, so the
    // returned view has no parent.
    return ViewDataBinding.<PartPrintPreviewBinding>inflateInternal(inflater, R.layout.part_print_preview, null, false, component);
  }

  public static PartPrintPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartPrintPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID is passed so the base class can pick the matching binding. The cast holds only
    // when the view was inflated from part_print_preview.
    return (PartPrintPreviewBinding)bind(component, view, R.layout.part_print_preview);
  }
}
