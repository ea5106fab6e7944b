/*
 * Binds the dialog_import_csv layout, a LinearLayout root holding eleven required views plus two
 * included sub-layouts. bind looks each up by id in a fixed order; each of the two included views
 * is handed at once to its own binding class's bind, so crossIdLayout and rearrangeLayout hold
 * nested bindings through which their inner views are reached. The first view not found stops the
 * lookups and ends in a NullPointerException naming its id. Otherwise all thirteen results and the
 * cast root go to the private constructor, and the object keeps only those final references.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;
import com.evrencoskun.tableview.TableView;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogImportCsvBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding rather than a View: the included layout's own views are reached through
     * this object's fields, not looked up again here.
     */
    @NonNull
    public final ViewImportDatabaseCrossIdOptionBinding crossIdLayout;

    @NonNull
    public final TextView databaseError;

    @NonNull
    public final ProgressBar databaseLoadingProgressbar;

    @NonNull
    public final TableView databasePreviewTableView;

    @NonNull
    public final Button doneButton;

    @NonNull
    public final TextView fileNameTextView;

    @NonNull
    public final TextView fileTextView;

    @NonNull
    public final AppCompatCheckBox headerCheckBox;

    @NonNull
    public final TextView optionTitleTextView;

    /**
     * Like crossIdLayout, a nested binding made in bind from the view with id rearrange_layout.
     */
    @NonNull
    public final ViewImportDatabaseRearrangeOptionBinding rearrangeLayout;

    @NonNull
    public final AppCompatAutoCompleteTextView sheetSelector;

    /**
     * Found by its own id, right after sheetSelector, so a layout missing both reports
     * sheetSelector.
     */
    @NonNull
    public final TextInputLayout sheetSelectorInputLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Arguments follow the field order; the two include arguments must already be bindings, not
     * the raw views bind found.
     */
    private DialogImportCsvBinding(@NonNull LinearLayout rootView,
            @NonNull ViewImportDatabaseCrossIdOptionBinding crossIdLayout,
            @NonNull TextView databaseError, @NonNull ProgressBar databaseLoadingProgressbar,
            @NonNull TableView databasePreviewTableView, @NonNull Button doneButton,
            @NonNull TextView fileNameTextView, @NonNull TextView fileTextView,
            @NonNull AppCompatCheckBox headerCheckBox, @NonNull TextView optionTitleTextView,
            @NonNull ViewImportDatabaseRearrangeOptionBinding rearrangeLayout,
            @NonNull AppCompatAutoCompleteTextView sheetSelector,
            @NonNull TextInputLayout sheetSelectorInputLayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.crossIdLayout = crossIdLayout;
        this.databaseError = databaseError;
        this.databaseLoadingProgressbar = databaseLoadingProgressbar;
        this.databasePreviewTableView = databasePreviewTableView;
        this.doneButton = doneButton;
        this.fileNameTextView = fileNameTextView;
        this.fileTextView = fileTextView;
        this.headerCheckBox = headerCheckBox;
        this.optionTitleTextView = optionTitleTextView;
        this.rearrangeLayout = rearrangeLayout;
        this.sheetSelector = sheetSelector;
        this.sheetSelectorInputLayout = sheetSelectorInputLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogImportCsvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogImportCsvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // bind casts this layout's root to LinearLayout, so the root element of dialog_import_csv
        // must stay that type for binding to succeed.
        View root = inflater.inflate(R.layout.dialog_import_csv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogImportCsvBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cross_id_layout;
            // Kept as a plain View because only its presence is checked before it is wrapped by
            // the nested binding.
            View crossIdLayout = ViewBindings.findChildViewById(rootView, id);
            if (crossIdLayout == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so whatever the nested bind does with the
            // included layout happens even when a later view of this dialog turns out to be
            // missing.
            ViewImportDatabaseCrossIdOptionBinding binding_crossIdLayout = ViewImportDatabaseCrossIdOptionBinding.bind(crossIdLayout);

            id = R.id.databaseError;
            TextView databaseError = ViewBindings.findChildViewById(rootView, id);
            if (databaseError == null) {
                break missingId;
            }

            id = R.id.databaseLoadingProgressbar;
            ProgressBar databaseLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (databaseLoadingProgressbar == null) {
                break missingId;
            }

            id = R.id.databasePreviewTableView;
            TableView databasePreviewTableView = ViewBindings.findChildViewById(rootView, id);
            if (databasePreviewTableView == null) {
                break missingId;
            }

            id = R.id.doneButton;
            Button doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.id.fileNameTextView;
            TextView fileNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (fileNameTextView == null) {
                break missingId;
            }

            id = R.id.fileTextView;
            TextView fileTextView = ViewBindings.findChildViewById(rootView, id);
            if (fileTextView == null) {
                break missingId;
            }

            id = R.id.headerCheckBox;
            // Typed as AppCompatCheckBox; a view under this id that is not one fails the
            // assignment with ClassCastException.
            AppCompatCheckBox headerCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (headerCheckBox == null) {
                break missingId;
            }

            id = R.id.optionTitleTextView;
            TextView optionTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (optionTitleTextView == null) {
                break missingId;
            }

            id = R.id.rearrange_layout;
            View rearrangeLayout = ViewBindings.findChildViewById(rootView, id);
            if (rearrangeLayout == null) {
                break missingId;
            }
            // Same wrapping as for cross_id_layout; this binding, not the raw rearrangeLayout
            // view, is what reaches the constructor.
            ViewImportDatabaseRearrangeOptionBinding binding_rearrangeLayout = ViewImportDatabaseRearrangeOptionBinding.bind(rearrangeLayout);

            id = R.id.sheetSelector;
            AppCompatAutoCompleteTextView sheetSelector = ViewBindings.findChildViewById(rootView, id);
            if (sheetSelector == null) {
                break missingId;
            }

            id = R.id.sheetSelectorInputLayout;
            TextInputLayout sheetSelectorInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (sheetSelectorInputLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // binding_crossIdLayout and binding_rearrangeLayout take the places of the two
            // included views.
            return new DialogImportCsvBinding((LinearLayout) rootView, binding_crossIdLayout, databaseError, databaseLoadingProgressbar, databasePreviewTableView, doneButton, fileNameTextView, fileTextView, headerCheckBox, optionTitleTextView, binding_rearrangeLayout, sheetSelector, sheetSelectorInputLayout, toolbar);
        }
        // Example: with only sheetSelector absent, the ten lookups before it succeed, both nested
        // binds run, id becomes R.id.sheetSelector, and the message ends in id/sheetSelector;
        // sheetSelectorInputLayout and toolbar are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
