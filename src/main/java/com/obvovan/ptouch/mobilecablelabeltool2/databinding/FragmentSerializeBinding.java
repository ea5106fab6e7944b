/*
 * Gives typed access to the serialize layout, which holds range text fields, two NumberCountView
 * widgets, a spinner, a switch with its container and label, a preview list and a toolbar under a
 * CoordinatorLayout root. One child is an included layout, exposed as its own
 * ViewAdvancedSerializeBinding instead of a plain view. inflate inflates
 * R.layout.fragment_serialize and passes the root to bind. bind resolves all nineteen children in
 * a fixed order and throws on the first absent one. Because every lookup succeeds before the
 * constructor runs, a returned instance has all fields set, and they never change afterwards.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.NumberCountView;
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.CustomRecyclerView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSerializeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Binding for the included layout, not a view. Its own fields reach the views inside that
   * layout, and its root is the view found under R.id.advancedSerializeLayout.
   */
  @NonNull
  public final ViewAdvancedSerializeBinding advancedSerializeLayout;

  @NonNull
  public final TextInputEditText advancesSerializeRangeEditText;

  @NonNull
  public final LinearLayout arrangeLayout;

  @NonNull
  public final AppCompatCheckBox arrangeZShapeCheckBox;

  /**
   * countLayout and incrementedByLayout share the NumberCountView type. They are told apart only
   * by their IDs, so swapping the IDs in the layout would swap these fields without any error.
   */
  @NonNull
  public final NumberCountView countLayout;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final NumberCountView incrementedByLayout;

  @NonNull
  public final ImageView more;

  @NonNull
  public final LinearLayout moreSerializationLayout;

  @NonNull
  public final Spinner normalSpinner;

  @NonNull
  public final SwitchCompat serializationAdditionalSwitch;

  @NonNull
  public final RelativeLayout serializationAdditionalSwitchFrameLayout;

  @NonNull
  public final TextView serializationAdditionalTextView;

  @NonNull
  public final LinearLayout serializePreviewLayout;

  /**
   * Typed as CustomRecyclerView, so the layout must declare that exact class for this ID.
   * Otherwise assigning the lookup result fails with ClassCastException.
   */
  @NonNull
  public final CustomRecyclerView serializePreviewListView;

  @NonNull
  public final TextView serializePreviewTextView;

  @NonNull
  public final TextInputEditText serializeRangeEditText;

  @NonNull
  public final TextInputLayout serializeRangeTextInputLayout;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSerializeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViewAdvancedSerializeBinding advancedSerializeLayout,
      @NonNull TextInputEditText advancesSerializeRangeEditText,
      @NonNull LinearLayout arrangeLayout, @NonNull AppCompatCheckBox arrangeZShapeCheckBox,
      @NonNull NumberCountView countLayout, @NonNull Button doneButton,
      @NonNull NumberCountView incrementedByLayout, @NonNull ImageView more,
      @NonNull LinearLayout moreSerializationLayout, @NonNull Spinner normalSpinner,
      @NonNull SwitchCompat serializationAdditionalSwitch,
      @NonNull RelativeLayout serializationAdditionalSwitchFrameLayout,
      @NonNull TextView serializationAdditionalTextView,
      @NonNull LinearLayout serializePreviewLayout,
      @NonNull CustomRecyclerView serializePreviewListView,
      @NonNull TextView serializePreviewTextView,
      @NonNull TextInputEditText serializeRangeEditText,
      @NonNull TextInputLayout serializeRangeTextInputLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.advancedSerializeLayout = advancedSerializeLayout;
    this.advancesSerializeRangeEditText = advancesSerializeRangeEditText;
    this.arrangeLayout = arrangeLayout;
    this.arrangeZShapeCheckBox = arrangeZShapeCheckBox;
    this.countLayout = countLayout;
    this.doneButton = doneButton;
    this.incrementedByLayout = incrementedByLayout;
    this.more = more;
    this.moreSerializationLayout = moreSerializationLayout;
    this.normalSpinner = normalSpinner;
    this.serializationAdditionalSwitch = serializationAdditionalSwitch;
    this.serializationAdditionalSwitchFrameLayout = serializationAdditionalSwitchFrameLayout;
    this.serializationAdditionalTextView = serializationAdditionalTextView;
    this.serializePreviewLayout = serializePreviewLayout;
    this.serializePreviewListView = serializePreviewListView;
    this.serializePreviewTextView = serializePreviewTextView;
    this.serializeRangeEditText = serializeRangeEditText;
    this.serializeRangeTextInputLayout = serializeRangeTextInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSerializeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no parent layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSerializeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching is done by hand below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_serialize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSerializeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Nineteen lookups run inside this labeled block. Any failure breaks out with id holding the
    // ID just tried, and only a full pass reaches the return.
    missingId: {
      id = R.id.advancedSerializeLayout;
      // Found as a plain View because it is the root of the included layout. Its children are
      // bound in the next step.
      View advancedSerializeLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedSerializeLayout == null) {
        break missingId;
      }
      // Binding the included layout happens before the remaining lookups. If
      // ViewAdvancedSerializeBinding.bind throws for a view inside it, that exception surfaces
      // first, and this method's own missing-ID message is never reached.
      ViewAdvancedSerializeBinding binding_advancedSerializeLayout = ViewAdvancedSerializeBinding.bind(advancedSerializeLayout);

      id = R.id.advancesSerializeRangeEditText;
      TextInputEditText advancesSerializeRangeEditText = ViewBindings.findChildViewById(rootView, id);
      if (advancesSerializeRangeEditText == null) {
        break missingId;
      }

      id = R.id.arrangeLayout;
      LinearLayout arrangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrangeLayout == null) {
        break missingId;
      }

      id = R.id.arrangeZShapeCheckBox;
      AppCompatCheckBox arrangeZShapeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (arrangeZShapeCheckBox == null) {
        break missingId;
      }

      id = R.id.countLayout;
      NumberCountView countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.incrementedByLayout;
      NumberCountView incrementedByLayout = ViewBindings.findChildViewById(rootView, id);
      if (incrementedByLayout == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.moreSerializationLayout;
      LinearLayout moreSerializationLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreSerializationLayout == null) {
        break missingId;
      }

      // The ID here is normal_spinner while the field is normalSpinner, so a failure message names
      // normal_spinner.
      id = R.id.normal_spinner;
      Spinner normalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (normalSpinner == null) {
        break missingId;
      }

      id = R.id.serializationAdditionalSwitch;
      SwitchCompat serializationAdditionalSwitch = ViewBindings.findChildViewById(rootView, id);
      if (serializationAdditionalSwitch == null) {
        break missingId;
      }

      // This container is typed as RelativeLayout, so the layout must use that class for this ID
      // even though the name mentions a frame layout.
      id = R.id.serializationAdditionalSwitchFrameLayout;
      RelativeLayout serializationAdditionalSwitchFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (serializationAdditionalSwitchFrameLayout == null) {
        break missingId;
      }

      id = R.id.serializationAdditionalTextView;
      TextView serializationAdditionalTextView = ViewBindings.findChildViewById(rootView, id);
      if (serializationAdditionalTextView == null) {
        break missingId;
      }

      id = R.id.serializePreviewLayout;
      LinearLayout serializePreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (serializePreviewLayout == null) {
        break missingId;
      }

      id = R.id.serializePreviewListView;
      CustomRecyclerView serializePreviewListView = ViewBindings.findChildViewById(rootView, id);
      if (serializePreviewListView == null) {
        break missingId;
      }

      id = R.id.serializePreviewTextView;
      TextView serializePreviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (serializePreviewTextView == null) {
        break missingId;
      }

      id = R.id.serializeRangeEditText;
      TextInputEditText serializeRangeEditText = ViewBindings.findChildViewById(rootView, id);
      if (serializeRangeEditText == null) {
        break missingId;
      }

      id = R.id.serializeRangeTextInputLayout;
      TextInputLayout serializeRangeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (serializeRangeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to CoordinatorLayout requires bind to receive the root of
      // fragment_serialize itself. A child view or another layout's root fails here even if every
      // lookup passed.
      return new FragmentSerializeBinding((CoordinatorLayout) rootView, binding_advancedSerializeLayout,
          advancesSerializeRangeEditText, arrangeLayout, arrangeZShapeCheckBox, countLayout,
          doneButton, incrementedByLayout, more, moreSerializationLayout, normalSpinner,
          serializationAdditionalSwitch, serializationAdditionalSwitchFrameLayout,
          serializationAdditionalTextView, serializePreviewLayout, serializePreviewListView,
          serializePreviewTextView, serializeRangeEditText, serializeRangeTextInputLayout, toolbar);
    }
    // For example, if only serializePreviewTextView is absent, every earlier lookup passes, id is
    // R.id.serializePreviewTextView, and the message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
