/*
 * Binds the fragment_welcome layout, a FrameLayout root, to typed final fields. Its seven required
 * children are a ViewPager2, an IndicatorView from the model package, three buttons, a text view
 * and a LinearLayout. Callers get an instance from inflate, which creates the tree and then calls
 * bind, or from bind on a tree that already exists. bind resolves the children in a fixed order,
 * from connect_later_button to viewPager, and builds the binding only if none is missing.
 * Otherwise it throws a NullPointerException naming the first absent view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.model.IndicatorView;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as AppCompatButton, while the other two buttons are plain Button. The layout must
   * keep this view an AppCompatButton or a subclass, or binding fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton connectLaterButton;

  @NonNull
  public final Button connectNowButton;

  @NonNull
  public final LinearLayout finalButtonLayout;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView skipTextView;

  @NonNull
  public final IndicatorView tipsIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentWelcomeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton connectLaterButton, @NonNull Button connectNowButton,
      @NonNull LinearLayout finalButtonLayout, @NonNull Button nextButton,
      @NonNull TextView skipTextView, @NonNull IndicatorView tipsIndicator,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.connectLaterButton = connectLaterButton;
    this.connectNowButton = connectNowButton;
    this.finalButtonLayout = finalButtonLayout;
    this.nextButton = nextButton;
    this.skipTextView = skipTextView;
    this.tipsIndicator = tipsIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups follow. Each sets id before its search, so a break leaves id at the missing
    // view.
    missingId: {
      id = R.id.connect_later_button;
      AppCompatButton connectLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (connectLaterButton == null) {
        break missingId;
      }

      id = R.id.connect_now_button;
      Button connectNowButton = ViewBindings.findChildViewById(rootView, id);
      if (connectNowButton == null) {
        break missingId;
      }

      id = R.id.final_button_layout;
      LinearLayout finalButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (finalButtonLayout == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.skipTextView;
      TextView skipTextView = ViewBindings.findChildViewById(rootView, id);
      if (skipTextView == null) {
        break missingId;
      }

      id = R.id.tips_indicator;
      // The lookup works for any View subclass, so the IndicatorView needs no special handling;
      // only its type must match.
      IndicatorView tipsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tipsIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the inflated root is not a FrameLayout.
      return new FragmentWelcomeBinding((FrameLayout) rootView, connectLaterButton,
          connectNowButton, finalButtonLayout, nextButton, skipTextView, tipsIndicator, viewPager);
    }
    // For example, a missing viewPager gives "Missing required view with ID:
    // com.obvovan.ptouch.mobilecablelabeltool2:id/viewPager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
