/*
 * Holds typed references to the views of the print-option dialog layout, so callers use fields
 * instead of repeated id lookups. A caller either inflates R.layout.dialog_print_option through an
 * inflate method or passes an already-inflated root to bind. Both paths end in bind, which looks
 * up each id in a fixed order and passes the results to the private constructor. Four ids
 * (divider, numberingDivider, rangeDivider, part_printer) are wrapped in their own binding objects
 * rather than kept as raw views. If any id is absent, bind throws instead of returning, so a
 * binding that is returned never holds a null field.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.ButtonRightCheckBox;
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.TouchInterceptableLinearLayout;
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.NumberCountView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements ViewBinding so generic code can call getRoot without knowing the concrete layout.
 * Here getRoot is narrowed to CoordinatorLayout, which matches the cast bind applies to the root.
 */
public final class DialogPrintOptionBinding implements ViewBinding {
  /**
   * Private, unlike the view fields, and reachable only through getRoot. It is the very object
   * passed to bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * One of the two AppCompatRadioButton fields, the other being recordRangeRadioButton. Nothing in
   * this class ties their checked states together.
   */
  @NonNull
  public final AppCompatRadioButton allRecordRadioButton;

  /**
   * First of seven AppCompatCheckBox fields. Because they share a type, the compiler cannot catch
   * two of them being swapped in the positional constructor call in bind, so the argument order
   * there must track the parameter order.
   */
  @NonNull
  public final AppCompatCheckBox autoCutCheckBox;

  @NonNull
  public final MaterialButton cancel;

  /**
   * One of four NumberCountView fields, with numberingCountLayout, numberingIncrementLayout and
   * numberingStartValueLayout. Each comes from its own id, so they are distinct views despite the
   * shared type.
   */
  @NonNull
  public final NumberCountView copiesLayout;

  @NonNull
  public final AppCompatCheckBox cutAtEndCheckBox;

  /**
   * One of three ButtonRightCheckBox fields, with numberingItemTitle and rangeItemTitle, each
   * found by a separate id.
   */
  @NonNull
  public final ButtonRightCheckBox cutItemTitle;

  @NonNull
  public final ImageView cutOptionImageView;

  @NonNull
  public final AppCompatCheckBox cutPauseCheckBox;

  /**
   * Holds the DividerBinding built from the view with id divider, not that view itself.
   * numberingDivider and rangeDivider are built the same way from their own ids, so each has an
   * independent binding object.
   */
  @NonNull
  public final DividerBinding divider;

  @NonNull
  public final FrameLayout errorIconLayout;

  @NonNull
  public final AppCompatCheckBox halfCutCheckBox;

  @NonNull
  public final LinearLayout labelNumberLayout;

  @NonNull
  public final TextView labelNumberTextView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final NumberCountView numberingCountLayout;

  @NonNull
  public final DividerBinding numberingDivider;

  @NonNull
  public final NumberCountView numberingIncrementLayout;

  @NonNull
  public final ButtonRightCheckBox numberingItemTitle;

  @NonNull
  public final LinearLayout numberingSetLayout;

  @NonNull
  public final NumberCountView numberingStartValueLayout;

  /**
   * Built by PartPrinterBinding.bind from the view with id part_printer. The id is written with an
   * underscore while the field is camel case, so a search of the layout by field name will not
   * find it.
   */
  @NonNull
  public final PartPrinterBinding partPrinter;

  @NonNull
  public final RecyclerView previewListRecyclerView;

  @NonNull
  public final Button printButton;

  @NonNull
  public final ProgressBar printProgressBar;

  @NonNull
  public final FrameLayout printProgressBarLayout;

  /**
   * One of two Toolbar fields, the other being toolbar; each is looked up by its own id.
   */
  @NonNull
  public final Toolbar printStatusBar;

  @NonNull
  public final TextView printStatusBarTitle;

  @NonNull
  public final AppCompatCheckBox priorityOnQualityCheckBox;

  @NonNull
  public final FrameLayout priorityOnQualityLayout;

  @NonNull
  public final DividerBinding rangeDivider;

  @NonNull
  public final ButtonRightCheckBox rangeItemTitle;

  @NonNull
  public final LinearLayout rangeSetLayout;

  @NonNull
  public final AppCompatRadioButton recordRangeRadioButton;

  @NonNull
  public final AppCompatCheckBox resetAfterPrintCheckBox;

  @NonNull
  public final TextInputLayout resolutionInputLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView resolutionSelector;

  @NonNull
  public final TouchInterceptableLinearLayout scrollViewContentLayout;

  @NonNull
  public final LinearLayout setCutLayout;

  @NonNull
  public final AppCompatCheckBox specialTapeCheckBox;

  @NonNull
  public final FrameLayout specialTapeCheckBoxLayout;

  @NonNull
  public final Toolbar toolbar;

  private DialogPrintOptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatRadioButton allRecordRadioButton, @NonNull AppCompatCheckBox autoCutCheckBox,
      @NonNull MaterialButton cancel, @NonNull NumberCountView copiesLayout,
      @NonNull AppCompatCheckBox cutAtEndCheckBox, @NonNull ButtonRightCheckBox cutItemTitle,
      @NonNull ImageView cutOptionImageView, @NonNull AppCompatCheckBox cutPauseCheckBox,
      @NonNull DividerBinding divider, @NonNull FrameLayout errorIconLayout,
      @NonNull AppCompatCheckBox halfCutCheckBox, @NonNull LinearLayout labelNumberLayout,
      @NonNull TextView labelNumberTextView, @NonNull NestedScrollView nestedScrollView,
      @NonNull NumberCountView numberingCountLayout, @NonNull DividerBinding numberingDivider,
      @NonNull NumberCountView numberingIncrementLayout,
      @NonNull ButtonRightCheckBox numberingItemTitle, @NonNull LinearLayout numberingSetLayout,
      @NonNull NumberCountView numberingStartValueLayout, @NonNull PartPrinterBinding partPrinter,
      @NonNull RecyclerView previewListRecyclerView, @NonNull Button printButton,
      @NonNull ProgressBar printProgressBar, @NonNull FrameLayout printProgressBarLayout,
      @NonNull Toolbar printStatusBar, @NonNull TextView printStatusBarTitle,
      @NonNull AppCompatCheckBox priorityOnQualityCheckBox,
      @NonNull FrameLayout priorityOnQualityLayout, @NonNull DividerBinding rangeDivider,
      @NonNull ButtonRightCheckBox rangeItemTitle, @NonNull LinearLayout rangeSetLayout,
      @NonNull AppCompatRadioButton recordRangeRadioButton,
      @NonNull AppCompatCheckBox resetAfterPrintCheckBox,
      @NonNull TextInputLayout resolutionInputLayout,
      @NonNull AppCompatAutoCompleteTextView resolutionSelector,
      @NonNull TouchInterceptableLinearLayout scrollViewContentLayout,
      @NonNull LinearLayout setCutLayout, @NonNull AppCompatCheckBox specialTapeCheckBox,
      @NonNull FrameLayout specialTapeCheckBoxLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.allRecordRadioButton = allRecordRadioButton;
    this.autoCutCheckBox = autoCutCheckBox;
    this.cancel = cancel;
    this.copiesLayout = copiesLayout;
    this.cutAtEndCheckBox = cutAtEndCheckBox;
    this.cutItemTitle = cutItemTitle;
    this.cutOptionImageView = cutOptionImageView;
    this.cutPauseCheckBox = cutPauseCheckBox;
    this.divider = divider;
    this.errorIconLayout = errorIconLayout;
    this.halfCutCheckBox = halfCutCheckBox;
    this.labelNumberLayout = labelNumberLayout;
    this.labelNumberTextView = labelNumberTextView;
    this.nestedScrollView = nestedScrollView;
    this.numberingCountLayout = numberingCountLayout;
    this.numberingDivider = numberingDivider;
    this.numberingIncrementLayout = numberingIncrementLayout;
    this.numberingItemTitle = numberingItemTitle;
    this.numberingSetLayout = numberingSetLayout;
    this.numberingStartValueLayout = numberingStartValueLayout;
    this.partPrinter = partPrinter;
    this.previewListRecyclerView = previewListRecyclerView;
    this.printButton = printButton;
    this.printProgressBar = printProgressBar;
    this.printProgressBarLayout = printProgressBarLayout;
    this.printStatusBar = printStatusBar;
    this.printStatusBarTitle = printStatusBarTitle;
    this.priorityOnQualityCheckBox = priorityOnQualityCheckBox;
    this.priorityOnQualityLayout = priorityOnQualityLayout;
    this.rangeDivider = rangeDivider;
    this.rangeItemTitle = rangeItemTitle;
    this.rangeSetLayout = rangeSetLayout;
    this.recordRangeRadioButton = recordRangeRadioButton;
    this.resetAfterPrintCheckBox = resetAfterPrintCheckBox;
    this.resolutionInputLayout = resolutionInputLayout;
    this.resolutionSelector = resolutionSelector;
    this.scrollViewContentLayout = scrollViewContentLayout;
    this.setCutLayout = setCutLayout;
    this.specialTapeCheckBox = specialTapeCheckBox;
    this.specialTapeCheckBoxLayout = specialTapeCheckBoxLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The root therefore gets no layout parameters from a parent
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the parent only supplies layout parameters for the
    // root. Attaching is done separately on the next lines, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.dialog_print_option, parent, false);
    // When attachToParent is true the root is added to parent before bind runs, so the lookups see
    // the same tree whether or not it is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A labeled block: each failed lookup breaks out of it, skipping the return and landing on the
    // throw below with id still naming the view that was missing. Lookups run in a fixed order, so
    // only the first missing id is reported. For example, if cancel is absent while
    // allRecordRadioButton and autoCutCheckBox exist, id holds R.id.cancel when the break happens.
    missingId: {
      id = R.id.allRecordRadioButton;
      AppCompatRadioButton allRecordRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (allRecordRadioButton == null) {
        break missingId;
      }

      id = R.id.autoCutCheckBox;
      AppCompatCheckBox autoCutCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (autoCutCheckBox == null) {
        break missingId;
      }

      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.copiesLayout;
      NumberCountView copiesLayout = ViewBindings.findChildViewById(rootView, id);
      if (copiesLayout == null) {
        break missingId;
      }

      id = R.id.cutAtEndCheckBox;
      AppCompatCheckBox cutAtEndCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cutAtEndCheckBox == null) {
        break missingId;
      }

      id = R.id.cutItemTitle;
      ButtonRightCheckBox cutItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (cutItemTitle == null) {
        break missingId;
      }

      id = R.id.cutOptionImageView;
      ImageView cutOptionImageView = ViewBindings.findChildViewById(rootView, id);
      if (cutOptionImageView == null) {
        break missingId;
      }

      id = R.id.cutPauseCheckBox;
      AppCompatCheckBox cutPauseCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cutPauseCheckBox == null) {
        break missingId;
      }

      id = R.id.divider;
      // Fetched as a plain View because it is only handed on to DividerBinding.bind, which builds
      // the nested binding stored in the field.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // Wrapped right after its null check and before the next lookup. Any failure inside
      // DividerBinding.bind therefore surfaces from that call, not from the missing-view throw
      // below.
      DividerBinding binding_divider = DividerBinding.bind(divider);

      id = R.id.errorIconLayout;
      FrameLayout errorIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorIconLayout == null) {
        break missingId;
      }

      id = R.id.halfCutCheckBox;
      AppCompatCheckBox halfCutCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (halfCutCheckBox == null) {
        break missingId;
      }

      id = R.id.labelNumberLayout;
      LinearLayout labelNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelNumberLayout == null) {
        break missingId;
      }

      id = R.id.labelNumberTextView;
      TextView labelNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelNumberTextView == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.numberingCountLayout;
      NumberCountView numberingCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberingCountLayout == null) {
        break missingId;
      }

      id = R.id.numberingDivider;
      View numberingDivider = ViewBindings.findChildViewById(rootView, id);
      if (numberingDivider == null) {
        break missingId;
      }
      // Same pattern as divider: the raw view is replaced by its DividerBinding before
      // construction.
      DividerBinding binding_numberingDivider = DividerBinding.bind(numberingDivider);

      id = R.id.numberingIncrementLayout;
      NumberCountView numberingIncrementLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberingIncrementLayout == null) {
        break missingId;
      }

      id = R.id.numberingItemTitle;
      ButtonRightCheckBox numberingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberingItemTitle == null) {
        break missingId;
      }

      id = R.id.numberingSetLayout;
      LinearLayout numberingSetLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberingSetLayout == null) {
        break missingId;
      }

      id = R.id.numberingStartValueLayout;
      NumberCountView numberingStartValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberingStartValueLayout == null) {
        break missingId;
      }

      id = R.id.part_printer;
      View part_printer = ViewBindings.findChildViewById(rootView, id);
      if (part_printer == null) {
        break missingId;
      }
      // The third kind of nested binding here. The constructor receives this PartPrinterBinding,
      // not the part_printer view.
      PartPrinterBinding binding_part_printer = PartPrinterBinding.bind(part_printer);

      id = R.id.previewListRecyclerView;
      RecyclerView previewListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (previewListRecyclerView == null) {
        break missingId;
      }

      id = R.id.printButton;
      Button printButton = ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.printProgressBar;
      ProgressBar printProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (printProgressBar == null) {
        break missingId;
      }

      id = R.id.printProgressBarLayout;
      FrameLayout printProgressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (printProgressBarLayout == null) {
        break missingId;
      }

      id = R.id.printStatusBar;
      Toolbar printStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (printStatusBar == null) {
        break missingId;
      }

      id = R.id.printStatusBarTitle;
      TextView printStatusBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (printStatusBarTitle == null) {
        break missingId;
      }

      id = R.id.priorityOnQualityCheckBox;
      AppCompatCheckBox priorityOnQualityCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (priorityOnQualityCheckBox == null) {
        break missingId;
      }

      id = R.id.priorityOnQualityLayout;
      FrameLayout priorityOnQualityLayout = ViewBindings.findChildViewById(rootView, id);
      if (priorityOnQualityLayout == null) {
        break missingId;
      }

      id = R.id.rangeDivider;
      View rangeDivider = ViewBindings.findChildViewById(rootView, id);
      if (rangeDivider == null) {
        break missingId;
      }
      // Last of the three DividerBinding wraps; all three use the same bind method on different
      // views.
      DividerBinding binding_rangeDivider = DividerBinding.bind(rangeDivider);

      id = R.id.rangeItemTitle;
      ButtonRightCheckBox rangeItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rangeItemTitle == null) {
        break missingId;
      }

      id = R.id.rangeSetLayout;
      LinearLayout rangeSetLayout = ViewBindings.findChildViewById(rootView, id);
      if (rangeSetLayout == null) {
        break missingId;
      }

      id = R.id.recordRangeRadioButton;
      AppCompatRadioButton recordRangeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (recordRangeRadioButton == null) {
        break missingId;
      }

      id = R.id.resetAfterPrintCheckBox;
      AppCompatCheckBox resetAfterPrintCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (resetAfterPrintCheckBox == null) {
        break missingId;
      }

      id = R.id.resolutionInputLayout;
      TextInputLayout resolutionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (resolutionInputLayout == null) {
        break missingId;
      }

      id = R.id.resolutionSelector;
      AppCompatAutoCompleteTextView resolutionSelector = ViewBindings.findChildViewById(rootView, id);
      if (resolutionSelector == null) {
        break missingId;
      }

      id = R.id.scrollViewContentLayout;
      TouchInterceptableLinearLayout scrollViewContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContentLayout == null) {
        break missingId;
      }

      id = R.id.setCutLayout;
      LinearLayout setCutLayout = ViewBindings.findChildViewById(rootView, id);
      if (setCutLayout == null) {
        break missingId;
      }

      id = R.id.specialTapeCheckBox;
      AppCompatCheckBox specialTapeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (specialTapeCheckBox == null) {
        break missingId;
      }

      id = R.id.specialTapeCheckBoxLayout;
      FrameLayout specialTapeCheckBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (specialTapeCheckBoxLayout == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every id in this block resolved to a non-null
      // view.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other root type makes bind fail
      // with ClassCastException instead of the missing-view error. The arguments are positional
      // and must follow the constructor's parameter order exactly.
      return new DialogPrintOptionBinding((CoordinatorLayout) rootView, allRecordRadioButton,
          autoCutCheckBox, cancel, copiesLayout, cutAtEndCheckBox, cutItemTitle, cutOptionImageView,
          cutPauseCheckBox, binding_divider, errorIconLayout, halfCutCheckBox, labelNumberLayout,
          labelNumberTextView, nestedScrollView, numberingCountLayout, binding_numberingDivider,
          numberingIncrementLayout, numberingItemTitle, numberingSetLayout,
          numberingStartValueLayout, binding_part_printer, previewListRecyclerView, printButton,
          printProgressBar, printProgressBarLayout, printStatusBar, printStatusBarTitle,
          priorityOnQualityCheckBox, priorityOnQualityLayout, binding_rangeDivider, rangeItemTitle,
          rangeSetLayout, recordRangeRadioButton, resetAfterPrintCheckBox, resolutionInputLayout,
          resolutionSelector, scrollViewContentLayout, setCutLayout, specialTapeCheckBox,
          specialTapeCheckBoxLayout, toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, so the message names the view, for example ending in id/cancel.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
