/*
 * Binds the dialog_insert_object layout, whose root is a NestedScrollView, to twenty required
 * views: seventeen TextViews and three TableRows. inflate builds the tree and bind fetches the
 * views one by one in the constructor's parameter order, which is also alphabetical by id name,
 * stopping at the first missing id and reporting it through a NullPointerException. The resulting
 * object holds only these final references to views in the tree it was bound to.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.ptouch.mobilecablelabeltool2.R;

public final class DialogInsertObjectBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView album;

    @NonNull
    public final TextView barcode;

    /**
     * One of three fields typed TableRow rather than TextView; the others are imageFromListRow and
     * timestampTypeListRow.
     */
    @NonNull
    public final TableRow barcodeProtocolListRow;

    @NonNull
    public final TextView camera;

    @NonNull
    public final TextView clipart;

    @NonNull
    public final TextView code128;

    @NonNull
    public final TextView code39;

    @NonNull
    public final TextView dataMatrix;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView ean128;

    @NonNull
    public final TextView ean13;

    @NonNull
    public final TextView frame;

    @NonNull
    public final TextView image;

    @NonNull
    public final TableRow imageFromListRow;

    @NonNull
    public final TextView line;

    @NonNull
    public final TextView qrCode;

    @NonNull
    public final TextView rectangle;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView timestamp;

    @NonNull
    public final TableRow timestampTypeListRow;

    /**
     * Twenty view parameters after the root, in the same order as the lookups in bind; since most
     * share the type TextView, swapping two arguments would still compile and bind the wrong views
     * to the fields.
     */
    private DialogInsertObjectBinding(@NonNull NestedScrollView rootView,
            @NonNull TextView album,
            @NonNull TextView barcode,
            @NonNull TableRow barcodeProtocolListRow,
            @NonNull TextView camera,
            @NonNull TextView clipart,
            @NonNull TextView code128,
            @NonNull TextView code39,
            @NonNull TextView dataMatrix,
            @NonNull TextView date,
            @NonNull TextView ean128,
            @NonNull TextView ean13,
            @NonNull TextView frame,
            @NonNull TextView image,
            @NonNull TableRow imageFromListRow,
            @NonNull TextView line,
            @NonNull TextView qrCode,
            @NonNull TextView rectangle,
            @NonNull TextView text,
            @NonNull TextView timestamp,
            @NonNull TableRow timestampTypeListRow) {
        this.rootView = rootView;
        this.album = album;
        this.barcode = barcode;
        this.barcodeProtocolListRow = barcodeProtocolListRow;
        this.camera = camera;
        this.clipart = clipart;
        this.code128 = code128;
        this.code39 = code39;
        this.dataMatrix = dataMatrix;
        this.date = date;
        this.ean128 = ean128;
        this.ean13 = ean13;
        this.frame = frame;
        this.image = image;
        this.imageFromListRow = imageFromListRow;
        this.line = line;
        this.qrCode = qrCode;
        this.rectangle = rectangle;
        this.text = text;
        this.timestamp = timestamp;
        this.timestampTypeListRow = timestampTypeListRow;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInsertObjectBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent is allowed here because attachToParent is false, so addView is never
        // reached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInsertObjectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true, so the inflater returns this
        // layout's own root, the view bind must receive; a null parent with attachToParent true
        // makes addView throw.
        View root = inflater.inflate(R.layout.dialog_insert_object, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInsertObjectBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so its last value is still readable after a break.
        int id;
        missingId: {
            id = R.id.album;
            // Lookups start at album; if album is missing, no other view is checked and the
            // message names album.
            TextView album = ViewBindings.findChildViewById(rootView, id);
            if (album == null) {
                break missingId;
            }

            id = R.id.barcode;
            TextView barcode = ViewBindings.findChildViewById(rootView, id);
            if (barcode == null) {
                break missingId;
            }

            id = R.id.barcodeProtocolListRow;
            TableRow barcodeProtocolListRow = ViewBindings.findChildViewById(rootView, id);
            if (barcodeProtocolListRow == null) {
                break missingId;
            }

            id = R.id.camera;
            TextView camera = ViewBindings.findChildViewById(rootView, id);
            if (camera == null) {
                break missingId;
            }

            id = R.id.clipart;
            TextView clipart = ViewBindings.findChildViewById(rootView, id);
            if (clipart == null) {
                break missingId;
            }

            id = R.id.code128;
            TextView code128 = ViewBindings.findChildViewById(rootView, id);
            if (code128 == null) {
                break missingId;
            }

            id = R.id.code39;
            TextView code39 = ViewBindings.findChildViewById(rootView, id);
            if (code39 == null) {
                break missingId;
            }

            id = R.id.dataMatrix;
            TextView dataMatrix = ViewBindings.findChildViewById(rootView, id);
            if (dataMatrix == null) {
                break missingId;
            }

            // Looked up after dataMatrix, so a layout missing both reports dataMatrix.
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.ean128;
            TextView ean128 = ViewBindings.findChildViewById(rootView, id);
            if (ean128 == null) {
                break missingId;
            }

            id = R.id.ean13;
            // ean13 comes after ean128 because id names compare character by character and 2 sorts
            // before 3.
            TextView ean13 = ViewBindings.findChildViewById(rootView, id);
            if (ean13 == null) {
                break missingId;
            }

            id = R.id.frame;
            TextView frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.image;
            TextView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.imageFromListRow;
            TableRow imageFromListRow = ViewBindings.findChildViewById(rootView, id);
            if (imageFromListRow == null) {
                break missingId;
            }

            id = R.id.line;
            TextView line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.qrCode;
            TextView qrCode = ViewBindings.findChildViewById(rootView, id);
            if (qrCode == null) {
                break missingId;
            }

            id = R.id.rectangle;
            TextView rectangle = ViewBindings.findChildViewById(rootView, id);
            if (rectangle == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.timestamp;
            TextView timestamp = ViewBindings.findChildViewById(rootView, id);
            if (timestamp == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means all twenty views were found.
            id = R.id.timestampTypeListRow;
            TableRow timestampTypeListRow = ViewBindings.findChildViewById(rootView, id);
            if (timestampTypeListRow == null) {
                break missingId;
            }

            // The cast assumes the layout root is a NestedScrollView; any other root throws
            // ClassCastException rather than the missing-view NullPointerException.
            return new DialogInsertObjectBinding((NestedScrollView) rootView, album, barcode, barcodeProtocolListRow, camera, clipart, code128, code39, dataMatrix, date, ean128, ean13, frame, image, imageFromListRow, line, qrCode, rectangle, text, timestamp, timestampTypeListRow);
        }
        // Example: a layout where only frame and text are missing passes album through ean13,
        // breaks at frame with id set to R.id.frame, and the message names frame; text is never
        // reached.
        String missingId = rootView.getResources().getResourceName(id);
        // concat joins the fixed prefix with the resource name, which getResourceName gives in
        // package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
