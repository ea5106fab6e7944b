/*
 * Binds the fragment_china_agreement layout: a LinearLayout with an ok Button, two CheckBoxes and
 * three TextViews. inflate creates the tree and optionally attaches it, then bind looks up the six
 * children in a fixed order. bind returns a binding only when all six are found. The first missing
 * one ends binding with a NullPointerException carrying its resource name, so the lookups after it
 * are never tried.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * Every field is final and set once in the private constructor, so a binding keeps pointing to the
 * views of the tree it was made from.
 */
public final class FragmentChinaAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView personalInformationTextView;

  @NonNull
  public final CheckBox personalizedPromotionsCheckBox;

  @NonNull
  public final CheckBox siteTransfersCheckBox;

  @NonNull
  public final TextView siteTransfersTextView;

  @NonNull
  public final TextView termsServiceTextView;

  private FragmentChinaAgreementBinding(@NonNull LinearLayout rootView, @NonNull Button okButton,
      @NonNull TextView personalInformationTextView,
      @NonNull CheckBox personalizedPromotionsCheckBox, @NonNull CheckBox siteTransfersCheckBox,
      @NonNull TextView siteTransfersTextView, @NonNull TextView termsServiceTextView) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.personalInformationTextView = personalInformationTextView;
    this.personalizedPromotionsCheckBox = personalizedPromotionsCheckBox;
    this.siteTransfersCheckBox = siteTransfersCheckBox;
    this.siteTransfersTextView = siteTransfersTextView;
    this.termsServiceTextView = termsServiceTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChinaAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and no attach, so the returned root has no
    // LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChinaAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then adding by hand means the same bind path runs
    // whether or not the caller asked to attach.
    View root = inflater.inflate(R.layout.fragment_china_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChinaAgreementBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: okButton, personalInformationTextView,
    // personalizedPromotionsCheckBox, siteTransfersCheckBox, siteTransfersTextView,
    // termsServiceTextView. For example, if only the two site-transfer views are absent, id stops
    // at siteTransfersCheckBox and that name is reported.
    missingId: {
      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.personalInformationTextView;
      TextView personalInformationTextView = ViewBindings.findChildViewById(rootView, id);
      if (personalInformationTextView == null) {
        break missingId;
      }

      id = R.id.personalizedPromotionsCheckBox;
      CheckBox personalizedPromotionsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (personalizedPromotionsCheckBox == null) {
        break missingId;
      }

      id = R.id.siteTransfersCheckBox;
      CheckBox siteTransfersCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (siteTransfersCheckBox == null) {
        break missingId;
      }

      id = R.id.siteTransfersTextView;
      TextView siteTransfersTextView = ViewBindings.findChildViewById(rootView, id);
      if (siteTransfersTextView == null) {
        break missingId;
      }

      id = R.id.termsServiceTextView;
      TextView termsServiceTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsServiceTextView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast needs a LinearLayout root.
      return new FragmentChinaAgreementBinding((LinearLayout) rootView, okButton,
          personalInformationTextView, personalizedPromotionsCheckBox, siteTransfersCheckBox,
          siteTransfersTextView, termsServiceTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
