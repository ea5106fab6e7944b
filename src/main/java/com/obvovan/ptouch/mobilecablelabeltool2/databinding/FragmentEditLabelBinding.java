/*
 * Gives typed access to the views of the label-editing screen. inflate builds
 * R.layout.fragment_edit_label and calls bind, which walks the fields in declaration order beneath
 * a FrameLayout root. Thirteen required lookups update id and break out on a miss, five optional
 * lookups keep whatever they find or null, and the root itself fills editLabelRootLayout. The
 * holder, built positionally through the private constructor, therefore guarantees every @NonNull
 * field but leaves the @Nullable ones for callers to check.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.lbxfreemovableview.view.LbxFreeMovableScrollView;
import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView;

public final class FragmentEditLabelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Null when the inflated layout has no R.id.bottomDivider; callers must check before use.
   */
  @Nullable
  public final FrameLayout bottomDivider;

  @NonNull
  public final FrameLayout databaseToolbarFragmentContainer;

  @NonNull
  public final FrameLayout editBarContainer;

  /**
   * A BubbleDrawingView from the app's model package; bind requires it, so the layout must contain
   * one with ID edit_bubble_drawing_view.
   */
  @NonNull
  public final BubbleDrawingView editBubbleDrawingView;

  @NonNull
  public final FrameLayout editDatabaseFragmentContainer;

  @NonNull
  public final FrameLayout editLabelRootLayout;

  @NonNull
  public final FrameLayout editView;

  @NonNull
  public final TextView guideMessageTextView;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final Button importDatabaseButton;

  @NonNull
  public final FrameLayout importDatabaseLayout;

  @Nullable
  public final ImageView insertView;

  @Nullable
  public final TextView labelSettingView;

  @NonNull
  public final LbxFreeMovableScrollView labelView;

  @Nullable
  public final TextView scaleView;

  @Nullable
  public final FrameLayout settingFragmentContainer;

  @NonNull
  public final FrameLayout slideupFragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes twenty views in field order; several FrameLayout and TextView parameters sit side by
   * side, so only bind's argument order keeps each field on its own view.
   */
  private FragmentEditLabelBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomBar, @Nullable FrameLayout bottomDivider,
      @NonNull FrameLayout databaseToolbarFragmentContainer,
      @NonNull FrameLayout editBarContainer,
      @NonNull BubbleDrawingView editBubbleDrawingView,
      @NonNull FrameLayout editDatabaseFragmentContainer,
      @NonNull FrameLayout editLabelRootLayout, @NonNull FrameLayout editView,
      @NonNull TextView guideMessageTextView, @NonNull ImageView helpIcon,
      @NonNull Button importDatabaseButton, @NonNull FrameLayout importDatabaseLayout,
      @Nullable ImageView insertView, @Nullable TextView labelSettingView,
      @NonNull LbxFreeMovableScrollView labelView, @Nullable TextView scaleView,
      @Nullable FrameLayout settingFragmentContainer,
      @NonNull FrameLayout slideupFragmentContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomDivider = bottomDivider;
    this.databaseToolbarFragmentContainer = databaseToolbarFragmentContainer;
    this.editBarContainer = editBarContainer;
    this.editBubbleDrawingView = editBubbleDrawingView;
    this.editDatabaseFragmentContainer = editDatabaseFragmentContainer;
    this.editLabelRootLayout = editLabelRootLayout;
    this.editView = editView;
    this.guideMessageTextView = guideMessageTextView;
    this.helpIcon = helpIcon;
    this.importDatabaseButton = importDatabaseButton;
    this.importDatabaseLayout = importDatabaseLayout;
    this.insertView = insertView;
    this.labelSettingView = labelSettingView;
    this.labelView = labelView;
    this.scaleView = scaleView;
    this.settingFragmentContainer = settingFragmentContainer;
    this.slideupFragmentContainer = slideupFragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the FrameLayout root here; attaching, if asked for,
    // happens on the next lines and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditLabelBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID left in id for the error message;
    // views that only some layout variants have may stay null.
    int id;
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // Optional lookups pass the ID directly instead of assigning id, so id keeps naming the last
      // required view and the error never points at an optional one.
      FrameLayout bottomDivider = ViewBindings.findChildViewById(rootView, R.id.bottomDivider);

      id = R.id.database_toolbar_fragment_container;
      FrameLayout databaseToolbarFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (databaseToolbarFragmentContainer == null) {
        break missingId;
      }

      id = R.id.edit_bar_container;
      FrameLayout editBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (editBarContainer == null) {
        break missingId;
      }

      id = R.id.edit_bubble_drawing_view;
      BubbleDrawingView editBubbleDrawingView = ViewBindings.findChildViewById(rootView, id);
      if (editBubbleDrawingView == null) {
        break missingId;
      }

      id = R.id.edit_database_fragment_container;
      FrameLayout editDatabaseFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (editDatabaseFragmentContainer == null) {
        break missingId;
      }

      // The root stands in for editLabelRootLayout without a search, so no miss is possible here;
      // if the root is not a FrameLayout, this cast throws ClassCastException.
      FrameLayout editLabelRootLayout = (FrameLayout) rootView;

      id = R.id.editView;
      FrameLayout editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.guideMessageTextView;
      TextView guideMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (guideMessageTextView == null) {
        break missingId;
      }

      id = R.id.helpIcon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.importDatabaseButton;
      Button importDatabaseButton = ViewBindings.findChildViewById(rootView, id);
      if (importDatabaseButton == null) {
        break missingId;
      }

      id = R.id.importDatabaseLayout;
      FrameLayout importDatabaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (importDatabaseLayout == null) {
        break missingId;
      }

      ImageView insertView = ViewBindings.findChildViewById(rootView, R.id.insertView);

      TextView labelSettingView = ViewBindings.findChildViewById(rootView, R.id.labelSettingView);

      // label_view is required, so a layout without the scroll view stops here even if every
      // optional view after it exists.
      id = R.id.label_view;
      LbxFreeMovableScrollView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      TextView scaleView = ViewBindings.findChildViewById(rootView, R.id.scaleView);

      FrameLayout settingFragmentContainer = ViewBindings.findChildViewById(rootView,
          R.id.setting_fragment_container);

      // slideup_fragment_container and toolbar are checked after all optional lookups, so a miss
      // on either surfaces only once every earlier required view has been found.
      id = R.id.slideup_fragment_container;
      FrameLayout slideupFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (slideupFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed both as the holder's root and, through editLabelRootLayout, as a field
      // of its own, so getRoot() and editLabelRootLayout return the same object.
      return new FragmentEditLabelBinding((FrameLayout) rootView, bottomBar, bottomDivider,
          databaseToolbarFragmentContainer, editBarContainer, editBubbleDrawingView,
          editDatabaseFragmentContainer, editLabelRootLayout, editView, guideMessageTextView,
          helpIcon, importDatabaseButton, importDatabaseLayout, insertView, labelSettingView,
          labelView, scaleView, settingFragmentContainer, slideupFragmentContainer, toolbar);
    }
    // Example: a layout with every required view except the toolbar passes all earlier checks and
    // the optional lookups, then leaves the block with id equal to R.id.toolbar, so the message
    // names the toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
