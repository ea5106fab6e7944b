/*
 * Gets a file name for a Uri: content URIs use the provider's display-name column, others use the
 * last path segment, and an empty string is returned when nothing is found.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

fun Uri.originalFileName(context: Context): String {
    return if (this.scheme == "content") {
        context.contentResolver.query(this, null, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) else ""
        } ?: ""
    }
    else {
        this.lastPathSegment ?: ""
    }
}
