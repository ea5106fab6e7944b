/*
 * Binds the dialog_template_file_search layout, a FrameLayout holding a Toolbar, a SearchView, a
 * RecyclerView and a TextView named for the empty search result. inflate creates the tree and
 * optionally attaches it, then bind looks up each child by id and builds the binding only when all
 * four exist. Because the constructor is private, bind is the only place an instance is made, and
 * both inflate overloads pass through it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class DialogTemplateFileSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView searchTemplateEmptyText;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  private DialogTemplateFileSearchBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView searchTemplateEmptyText,
      @NonNull SearchView searchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchTemplateEmptyText = searchTemplateEmptyText;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTemplateFileSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTemplateFileSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_template_file_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTemplateFileSearchBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still holding that view's identifier. For example, if the
    // layout has recyclerView and search_template_empty_text but no searchView, id is
    // R.id.searchView and the toolbar is never searched.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_template_empty_text;
      TextView searchTemplateEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (searchTemplateEmptyText == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DialogTemplateFileSearchBinding((FrameLayout) rootView, recyclerView,
          searchTemplateEmptyText, searchView, toolbar);
    }
    // Reports the missing view by its resource name, looked up through the resources of the root
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
