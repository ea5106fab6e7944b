/*
 * Binds the cell-editing layout: a LinearLayout root holding a toolbar, two TextViews, a
 * TextInputEditText for the cell value, two MaterialButtons and two spacer Views. Both inflate
 * overloads end in bind, which resolves the eight children by id in a fixed order and takes the
 * root itself as the layout field. The first missing child ends the search and raises an exception
 * naming its id, so a partly filled object is never built.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class PartDatabaseCellInputWithOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText cellDataEditText;

  /**
   * Looked up by the id characters_title, the one snake_case id among the camelCase ids here.
   */
  @NonNull
  public final TextView charactersTitle;

  /**
   * Plain View: bind checks only that a view with this id exists, not its class. The same holds
   * for rightOccupyingView.
   */
  @NonNull
  public final View leftOccupyingView;

  /**
   * Same object that getRoot() returns, since bind assigns the cast root to it.
   */
  @NonNull
  public final LinearLayout partDatabaseCellInputWithOptionsLayout;

  @NonNull
  public final MaterialButton repeatButton;

  @NonNull
  public final View rightOccupyingView;

  @NonNull
  public final MaterialButton serializeButton;

  @NonNull
  public final TextView title;

  /**
   * This is the androidx appcompat Toolbar, so a view under this id of another Toolbar class fails
   * the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private PartDatabaseCellInputWithOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText cellDataEditText, @NonNull TextView charactersTitle,
      @NonNull View leftOccupyingView, @NonNull LinearLayout partDatabaseCellInputWithOptionsLayout,
      @NonNull MaterialButton repeatButton, @NonNull View rightOccupyingView,
      @NonNull MaterialButton serializeButton, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cellDataEditText = cellDataEditText;
    this.charactersTitle = charactersTitle;
    this.leftOccupyingView = leftOccupyingView;
    this.partDatabaseCellInputWithOptionsLayout = partDatabaseCellInputWithOptionsLayout;
    this.repeatButton = repeatButton;
    this.rightOccupyingView = rightOccupyingView;
    this.serializeButton = serializeButton;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartDatabaseCellInputWithOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartDatabaseCellInputWithOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only supplies LayoutParams; with attachToParent true, a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.part_database_cell_input_with_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartDatabaseCellInputWithOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.cellDataEditText;
      TextInputEditText cellDataEditText = ViewBindings.findChildViewById(rootView, id);
      if (cellDataEditText == null) {
        break missingId;
      }

      id = R.id.characters_title;
      TextView charactersTitle = ViewBindings.findChildViewById(rootView, id);
      if (charactersTitle == null) {
        break missingId;
      }

      id = R.id.leftOccupyingView;
      View leftOccupyingView = ViewBindings.findChildViewById(rootView, id);
      if (leftOccupyingView == null) {
        break missingId;
      }

      // This cast sits mid-sequence, so a root that is not a LinearLayout throws
      // ClassCastException only after the first three children have been found.
      LinearLayout partDatabaseCellInputWithOptionsLayout = (LinearLayout) rootView;

      id = R.id.repeatButton;
      MaterialButton repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = R.id.rightOccupyingView;
      View rightOccupyingView = ViewBindings.findChildViewById(rootView, id);
      if (rightOccupyingView == null) {
        break missingId;
      }

      id = R.id.serializeButton;
      MaterialButton serializeButton = ViewBindings.findChildViewById(rootView, id);
      if (serializeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PartDatabaseCellInputWithOptionsBinding((LinearLayout) rootView, cellDataEditText,
          charactersTitle, leftOccupyingView, partDatabaseCellInputWithOptionsLayout, repeatButton,
          rightOccupyingView, serializeButton, title, toolbar);
    }
    // id holds the last lookup assigned, e.g. R.id.title when every earlier view was found but
    // title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
