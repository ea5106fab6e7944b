/*
 * Wraps the view_serialize_preview_list_item layout: a LinearLayout root exposed both by getRoot
 * and as previewLayout, plus a TextView child with id previewText. bind looks the child up under
 * the root and, if it is absent, throws with the resource name of the missing id rather than
 * return a binding with a null field.
 */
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

public final class ViewSerializePreviewListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout previewLayout;

  /**
   * Found under the root by id in bind, so never null once a binding exists.
   */
  @NonNull
  public final TextView previewText;

  private ViewSerializePreviewListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout previewLayout, @NonNull TextView previewText) {
    this.rootView = rootView;
    this.previewLayout = previewLayout;
    this.previewText = previewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSerializePreviewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSerializePreviewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_serialize_preview_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSerializePreviewListItemBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out to the error path after it, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.previewText;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      // The root itself serves as previewLayout, so both fields refer to one view.
      LinearLayout previewLayout = (LinearLayout) rootView;

      return new ViewSerializePreviewListItemBinding((LinearLayout) rootView, previewLayout,
          previewText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
