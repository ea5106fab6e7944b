/*
 * Gives typed access to the view_welcome_page layout, whose LinearLayout root must contain an
 * image view and a title text view. inflate creates the layout and passes its root to bind, which
 * finds both children by id and builds the binding, or throws a NullPointerException naming the
 * first missing id.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewWelcomePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView welcomeImageView;

  @NonNull
  public final TextView welcomeTitleTextView;

  /**
   * Private; bind is the only caller, and it supplies views already checked for null.
   */
  private ViewWelcomePageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView welcomeImageView, @NonNull TextView welcomeTitleTextView) {
    this.rootView = rootView;
    this.welcomeImageView = welcomeImageView;
    this.welcomeTitleTextView = welcomeTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWelcomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWelcomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards, so the returned root is the layout's
    // own LinearLayout whatever attachToParent is. Passing true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.view_welcome_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWelcomePageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.welcomeImageView;
      // A view of another class under this id fails the cast on assignment before the null check
      // runs.
      ImageView welcomeImageView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeImageView == null) {
        break missingId;
      }

      id = R.id.welcomeTitleTextView;
      TextView welcomeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, and only after both
      // lookups have passed.
      return new ViewWelcomePageBinding((LinearLayout) rootView, welcomeImageView,
          welcomeTitleTextView);
    }
    // If welcomeImageView is missing, the title lookup never runs, so only the image's id is named
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
