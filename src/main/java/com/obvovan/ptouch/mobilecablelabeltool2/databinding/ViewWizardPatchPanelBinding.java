/*
 * Binds the view_wizard_patch_panel layout to its LinearLayout root only; no child ids are
 * checked, so any non-null LinearLayout is accepted. inflate inflates without attaching, adds the
 * root to parent when attachToParent is set, and returns the result of bind on that root.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class ViewWizardPatchPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewWizardPatchPanelBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWizardPatchPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWizardPatchPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, because the root is added to it with
    // addView.
    View root = inflater.inflate(R.layout.view_wizard_patch_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWizardPatchPanelBinding bind(@NonNull View rootView) {
    // The annotation does not block null at run time, so it is rejected here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException for a root that is not a LinearLayout.
    return new ViewWizardPatchPanelBinding((LinearLayout) rootView);
  }
}
