/*
 * Gives typed access to the views of the view_text_object_format layout, whose root must be a
 * CoordinatorLayout. Either inflate overload creates the layout and passes its root to bind. bind
 * looks up every required child by id and builds an instance only when all of them are found. If a
 * child is missing, bind stops at the first absent id in its lookup order and throws a
 * NullPointerException naming that id's resource. An instance holds only view references, and
 * callers read values or attach listeners through the public fields.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

/**
 * Every field is final and set once by the private constructor, so a binding always refers to the
 * view instances it was built with.
 */
public final class ViewTextObjectFormatBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, the same view that was passed to bind; it is exposed through
   * getRoot, typed as CoordinatorLayout, rather than as a public field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout baseLayout;

  /**
   * The ToggleButton fields keep their own checked state; this class only exposes them and never
   * reads or changes that state.
   */
  @NonNull
  public final ToggleButton buttonBoldChange;

  /**
   * The font-size controls are ImageViews, and nothing here links them to fontSizeValue; any
   * change to the shown size has to be written to that TextView by the code using the binding.
   */
  @NonNull
  public final ImageView buttonFontSizeDown;

  @NonNull
  public final ImageView buttonFontSizeUp;

  @NonNull
  public final ToggleButton buttonItalicChange;

  @NonNull
  public final ToggleButton buttonReversalChange;

  @NonNull
  public final ToggleButton buttonUnderlineChange;

  @NonNull
  public final FrameLayout fixHeightLayout;

  @NonNull
  public final FrameLayout fixWidthLayout;

  @NonNull
  public final LinearLayout fontAlignView;

  @NonNull
  public final TextView fontSizeValue;

  @NonNull
  public final LinearLayout fontStyleView;

  @NonNull
  public final TextView selectFont;

  @NonNull
  public final LinearLayout settingsInfoLayout;

  /**
   * The three SwitchCompat fields are independent views, and this class enforces no rule between
   * fixed height, fixed width and wrapping.
   */
  @NonNull
  public final SwitchCompat switchTextboxFixHeight;

  @NonNull
  public final SwitchCompat switchTextboxFixWidth;

  @NonNull
  public final SwitchCompat switchTextboxWrapText;

  @NonNull
  public final LinearLayout textControlView;

  @NonNull
  public final FrameLayout textDirectionView;

  /**
   * The alignment and direction toggles are separate ToggleButtons with no grouping here, so
   * keeping only one of a set checked is left to the caller.
   */
  @NonNull
  public final ToggleButton toggleButtonTextAlignCenter;

  @NonNull
  public final ToggleButton toggleButtonTextAlignEqual;

  @NonNull
  public final ToggleButton toggleButtonTextAlignLeft;

  @NonNull
  public final ToggleButton toggleButtonTextAlignRight;

  @NonNull
  public final ToggleButton toggleButtonTextDirectionHorizontal;

  @NonNull
  public final ToggleButton toggleButtonTextDirectionVertical;

  @NonNull
  public final ToggleButton toggleButtonTextVerticalAlignBottom;

  @NonNull
  public final ToggleButton toggleButtonTextVerticalAlignCenter;

  @NonNull
  public final ToggleButton toggleButtonTextVerticalAlignTop;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView wrapTextButtonTitle;

  /**
   * Private so that instances come only from bind, which passes views it has already checked for
   * null; the constructor itself validates nothing.
   */
  private ViewTextObjectFormatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout baseLayout, @NonNull ToggleButton buttonBoldChange,
      @NonNull ImageView buttonFontSizeDown, @NonNull ImageView buttonFontSizeUp,
      @NonNull ToggleButton buttonItalicChange, @NonNull ToggleButton buttonReversalChange,
      @NonNull ToggleButton buttonUnderlineChange, @NonNull FrameLayout fixHeightLayout,
      @NonNull FrameLayout fixWidthLayout, @NonNull LinearLayout fontAlignView,
      @NonNull TextView fontSizeValue, @NonNull LinearLayout fontStyleView,
      @NonNull TextView selectFont, @NonNull LinearLayout settingsInfoLayout,
      @NonNull SwitchCompat switchTextboxFixHeight, @NonNull SwitchCompat switchTextboxFixWidth,
      @NonNull SwitchCompat switchTextboxWrapText, @NonNull LinearLayout textControlView,
      @NonNull FrameLayout textDirectionView, @NonNull ToggleButton toggleButtonTextAlignCenter,
      @NonNull ToggleButton toggleButtonTextAlignEqual,
      @NonNull ToggleButton toggleButtonTextAlignLeft,
      @NonNull ToggleButton toggleButtonTextAlignRight,
      @NonNull ToggleButton toggleButtonTextDirectionHorizontal,
      @NonNull ToggleButton toggleButtonTextDirectionVertical,
      @NonNull ToggleButton toggleButtonTextVerticalAlignBottom,
      @NonNull ToggleButton toggleButtonTextVerticalAlignCenter,
      @NonNull ToggleButton toggleButtonTextVerticalAlignTop, @NonNull Toolbar toolbar,
      @NonNull TextView wrapTextButtonTitle) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.buttonBoldChange = buttonBoldChange;
    this.buttonFontSizeDown = buttonFontSizeDown;
    this.buttonFontSizeUp = buttonFontSizeUp;
    this.buttonItalicChange = buttonItalicChange;
    this.buttonReversalChange = buttonReversalChange;
    this.buttonUnderlineChange = buttonUnderlineChange;
    this.fixHeightLayout = fixHeightLayout;
    this.fixWidthLayout = fixWidthLayout;
    this.fontAlignView = fontAlignView;
    this.fontSizeValue = fontSizeValue;
    this.fontStyleView = fontStyleView;
    this.selectFont = selectFont;
    this.settingsInfoLayout = settingsInfoLayout;
    this.switchTextboxFixHeight = switchTextboxFixHeight;
    this.switchTextboxFixWidth = switchTextboxFixWidth;
    this.switchTextboxWrapText = switchTextboxWrapText;
    this.textControlView = textControlView;
    this.textDirectionView = textDirectionView;
    this.toggleButtonTextAlignCenter = toggleButtonTextAlignCenter;
    this.toggleButtonTextAlignEqual = toggleButtonTextAlignEqual;
    this.toggleButtonTextAlignLeft = toggleButtonTextAlignLeft;
    this.toggleButtonTextAlignRight = toggleButtonTextAlignRight;
    this.toggleButtonTextDirectionHorizontal = toggleButtonTextDirectionHorizontal;
    this.toggleButtonTextDirectionVertical = toggleButtonTextDirectionVertical;
    this.toggleButtonTextVerticalAlignBottom = toggleButtonTextVerticalAlignBottom;
    this.toggleButtonTextVerticalAlignCenter = toggleButtonTextVerticalAlignCenter;
    this.toggleButtonTextVerticalAlignTop = toggleButtonTextVerticalAlignTop;
    this.toolbar = toolbar;
    this.wrapTextButtonTitle = wrapTextButtonTitle;
  }

  /**
   * Returns the view given to bind; with inflate, that is the root of the layout just inflated.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params generated by a parent and is not attached
   * to anything.
   */
  @NonNull
  public static ViewTextObjectFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params for the root during inflation, because the
   * inflater is always told not to attach. If attachToParent is true, parent must be non-null, or
   * addView throws a NullPointerException.
   */
  @NonNull
  public static ViewTextObjectFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching afterwards with addView, rather than through the inflater, means root is always
    // the layout's own root and never the parent, so bind receives the same view in both cases.
    View root = inflater.inflate(R.layout.view_text_object_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child of rootView in a fixed order and returns a binding only if all
   * are present. rootView must be a CoordinatorLayout; otherwise the cast at construction throws
   * ClassCastException, and that happens only after every lookup has succeeded.
   */
  @NonNull
  public static ViewTextObjectFormatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // The labeled block acts as a forward jump: any break skips construction and lands on the
    // error path, with id still holding the id that failed.
    missingId: {
      id = R.id.base_layout;
      // findChildViewById returns null when no child carries the id. Its generic result is cast to
      // the declared type on assignment, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      FrameLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.button_bold_change;
      ToggleButton buttonBoldChange = ViewBindings.findChildViewById(rootView, id);
      if (buttonBoldChange == null) {
        break missingId;
      }

      id = R.id.button_font_size_down;
      ImageView buttonFontSizeDown = ViewBindings.findChildViewById(rootView, id);
      if (buttonFontSizeDown == null) {
        break missingId;
      }

      id = R.id.button_font_size_up;
      ImageView buttonFontSizeUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonFontSizeUp == null) {
        break missingId;
      }

      id = R.id.button_italic_change;
      ToggleButton buttonItalicChange = ViewBindings.findChildViewById(rootView, id);
      if (buttonItalicChange == null) {
        break missingId;
      }

      id = R.id.button_reversal_change;
      ToggleButton buttonReversalChange = ViewBindings.findChildViewById(rootView, id);
      if (buttonReversalChange == null) {
        break missingId;
      }

      id = R.id.button_underline_change;
      ToggleButton buttonUnderlineChange = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnderlineChange == null) {
        break missingId;
      }

      id = R.id.fix_height_layout;
      FrameLayout fixHeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (fixHeightLayout == null) {
        break missingId;
      }

      id = R.id.fix_width_layout;
      FrameLayout fixWidthLayout = ViewBindings.findChildViewById(rootView, id);
      if (fixWidthLayout == null) {
        break missingId;
      }

      id = R.id.font_align_view;
      LinearLayout fontAlignView = ViewBindings.findChildViewById(rootView, id);
      if (fontAlignView == null) {
        break missingId;
      }

      // fontSizeValue is looked up like the rest; the binding never sets its text.
      id = R.id.font_size_value;
      TextView fontSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeValue == null) {
        break missingId;
      }

      id = R.id.font_style_view;
      LinearLayout fontStyleView = ViewBindings.findChildViewById(rootView, id);
      if (fontStyleView == null) {
        break missingId;
      }

      id = R.id.select_font;
      TextView selectFont = ViewBindings.findChildViewById(rootView, id);
      if (selectFont == null) {
        break missingId;
      }

      id = R.id.settings_info_layout;
      LinearLayout settingsInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsInfoLayout == null) {
        break missingId;
      }

      // The switches are typed as SwitchCompat, so a platform Switch placed under one of these ids
      // would fail the assignment cast.
      id = R.id.switch_textbox_fix_height;
      SwitchCompat switchTextboxFixHeight = ViewBindings.findChildViewById(rootView, id);
      if (switchTextboxFixHeight == null) {
        break missingId;
      }

      id = R.id.switch_textbox_fix_width;
      SwitchCompat switchTextboxFixWidth = ViewBindings.findChildViewById(rootView, id);
      if (switchTextboxFixWidth == null) {
        break missingId;
      }

      id = R.id.switch_textbox_wrap_text;
      SwitchCompat switchTextboxWrapText = ViewBindings.findChildViewById(rootView, id);
      if (switchTextboxWrapText == null) {
        break missingId;
      }

      id = R.id.text_control_view;
      LinearLayout textControlView = ViewBindings.findChildViewById(rootView, id);
      if (textControlView == null) {
        break missingId;
      }

      id = R.id.text_direction_view;
      FrameLayout textDirectionView = ViewBindings.findChildViewById(rootView, id);
      if (textDirectionView == null) {
        break missingId;
      }

      // The alignment and direction toggles are looked up in the same way. Changing their order
      // only changes which id is named when several are missing; it changes nothing when all of
      // them exist.
      id = R.id.toggle_button_text_align_center;
      ToggleButton toggleButtonTextAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonTextAlignCenter == null) {
        break missingId;
      }

      id = R.id.toggle_button_text_align_equal;
      ToggleButton toggleButtonTextAlignEqual = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonTextAlignEqual == null) {
        break missingId;
      }

      id = R.id.toggle_button_text_align_left;
      ToggleButton toggleButtonTextAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonTextAlignLeft == null) {
        break missingId;
      }

      id = R.id.toggle_button_text_align_right;
      ToggleButton toggleButtonTextAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonTextAlignRight == null) {
        break missingId;
      }

      id = R.id.toggle_button_text_direction_horizontal;
      ToggleButton toggleButtonTextDirectionHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonTextDirectionHorizontal == null) {
        break missingId;
      }

      id = R.id.toggle_button_text_direction_vertical;
      ToggleButton toggleButtonTextDirectionVertical = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonTextDirectionVertical == null) {
        break missingId;
      }

      id = R.id.toggle_button_text_vertical_align_bottom;
      ToggleButton toggleButtonTextVerticalAlignBottom = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonTextVerticalAlignBottom == null) {
        break missingId;
      }

      id = R.id.toggle_button_text_vertical_align_center;
      ToggleButton toggleButtonTextVerticalAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonTextVerticalAlignCenter == null) {
        break missingId;
      }

      id = R.id.toggle_button_text_vertical_align_top;
      ToggleButton toggleButtonTextVerticalAlignTop = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonTextVerticalAlignTop == null) {
        break missingId;
      }

      // The field is the AppCompat Toolbar class, so the layout must use that class for the cast
      // on assignment to succeed.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wrap_text_button_title;
      TextView wrapTextButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (wrapTextButtonTitle == null) {
        break missingId;
      }

      // This line is reached only after every lookup has passed, so every argument is non-null;
      // the cast is the only check made on the root's type.
      return new ViewTextObjectFormatBinding((CoordinatorLayout) rootView, baseLayout,
          buttonBoldChange, buttonFontSizeDown, buttonFontSizeUp, buttonItalicChange,
          buttonReversalChange, buttonUnderlineChange, fixHeightLayout, fixWidthLayout,
          fontAlignView, fontSizeValue, fontStyleView, selectFont, settingsInfoLayout,
          switchTextboxFixHeight, switchTextboxFixWidth, switchTextboxWrapText, textControlView,
          textDirectionView, toggleButtonTextAlignCenter, toggleButtonTextAlignEqual,
          toggleButtonTextAlignLeft, toggleButtonTextAlignRight,
          toggleButtonTextDirectionHorizontal, toggleButtonTextDirectionVertical,
          toggleButtonTextVerticalAlignBottom, toggleButtonTextVerticalAlignCenter,
          toggleButtonTextVerticalAlignTop, toolbar, wrapTextButtonTitle);
    }
    // Example: if select_font is absent, id holds R.id.select_font here, and the message ends with
    // that resource's full name from getResourceName, in package:id/select_font form. Only the
    // first missing id is reported, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked exception, so a layout that no longer matches this binding shows
    // up only at run time, when bind is called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
