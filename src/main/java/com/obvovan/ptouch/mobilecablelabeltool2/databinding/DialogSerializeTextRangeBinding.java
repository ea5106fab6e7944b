/*
 * Holds the views of the dialog_serialize_text_range layout: a TextInputEditText and the ok and
 * cancel MaterialButtons under a LinearLayout root. inflate creates the tree and hands it to bind,
 * which resolves the three ids in order. bind either returns a binding with all of them set or
 * throws, naming the first id it could not find. The fields are final, so a binding refers to the
 * same view instances for as long as it exists.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSerializeTextRangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final MaterialButton ok;

  @NonNull
  public final TextInputEditText serializeTextRangeEditText;

  private DialogSerializeTextRangeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancel, @NonNull MaterialButton ok,
      @NonNull TextInputEditText serializeTextRangeEditText) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
    this.serializeTextRangeEditText = serializeTextRangeEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSerializeTextRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSerializeTextRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_serialize_text_range, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly;
    // with false the root is returned detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSerializeTextRangeBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id is reported: if both ok and the edit text are
    // absent, the error names ok because its check comes first.
    missingId: {
      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      MaterialButton ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.serializeTextRangeEditText;
      TextInputEditText serializeTextRangeEditText = ViewBindings.findChildViewById(rootView, id);
      if (serializeTextRangeEditText == null) {
        break missingId;
      }

      // The cast here means that a layout whose root is not a LinearLayout fails with
      // ClassCastException, even after all of its children were found.
      return new DialogSerializeTextRangeBinding((LinearLayout) rootView, cancel, ok,
          serializeTextRangeEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
