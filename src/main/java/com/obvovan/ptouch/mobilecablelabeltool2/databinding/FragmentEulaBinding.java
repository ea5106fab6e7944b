package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.model.ObservableScrollView;

/**
 * View binding for fragment_eula, used on its own by the settings EULA screen and as the
 * fragment_eula include of fragment_startup_eula. The EULA text sits inside an
 * ObservableScrollView, which reports when its end is reached.
 */
public final class FragmentEulaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ObservableScrollView EULAScrollView;

  @NonNull
  public final TextView eulaTextView;

  private FragmentEulaBinding(@NonNull LinearLayout rootView,
      @NonNull ObservableScrollView EULAScrollView, @NonNull TextView eulaTextView) {
    this.rootView = rootView;
    this.EULAScrollView = EULAScrollView;
    this.eulaTextView = eulaTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root; parent only supplies layout
    // params unless attachToParent is true, when it must be non-null.
    View root = inflater.inflate(R.layout.fragment_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEulaBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.EULAScrollView;
      ObservableScrollView EULAScrollView = ViewBindings.findChildViewById(rootView, id);
      if (EULAScrollView == null) {
        break missingId;
      }

      id = R.id.eula_text_view;
      TextView eulaTextView = ViewBindings.findChildViewById(rootView, id);
      if (eulaTextView == null) {
        break missingId;
      }

      // Casts the root, so a root of another type throws ClassCastException.
      return new FragmentEulaBinding((LinearLayout) rootView, EULAScrollView, eulaTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
