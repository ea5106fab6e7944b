/*
 * Holds typed references to the view_banner layout: a FrameLayout root containing a progress bar,
 * a text view and a WebView. inflate builds the views from the layout resource and hands the root
 * to bind. bind finds each child by id in a fixed order and either returns the holder or throws,
 * naming the first absent id.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar bannerProgressBar;

  @NonNull
  public final TextView bannerRegionMessageText;

  @NonNull
  public final WebView bannerWebView;

  /**
   * Private, so every instance comes from bind with all three children already checked non-null.
   */
  private ViewBannerBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar bannerProgressBar,
      @NonNull TextView bannerRegionMessageText, @NonNull WebView bannerWebView) {
    this.rootView = rootView;
    this.bannerProgressBar = bannerProgressBar;
    this.bannerRegionMessageText = bannerRegionMessageText;
    this.bannerWebView = bannerWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that uses no parent and never attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens below. That step needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Order is progress bar, then text, then web view. If the text view and the web view are both
    // absent, only banner_region_message_text is reported.
    missingId: {
      id = R.id.banner_progress_bar;
      ProgressBar bannerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bannerProgressBar == null) {
        break missingId;
      }

      id = R.id.banner_region_message_text;
      TextView bannerRegionMessageText = ViewBindings.findChildViewById(rootView, id);
      if (bannerRegionMessageText == null) {
        break missingId;
      }

      id = R.id.banner_web_view;
      WebView bannerWebView = ViewBindings.findChildViewById(rootView, id);
      if (bannerWebView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new ViewBannerBinding((FrameLayout) rootView, bannerProgressBar,
          bannerRegionMessageText, bannerWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
