/*
 * Describes one template content item for the list, with a computed isNew flag.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.diffBetween
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication

import java.util.Calendar
import java.util.Date

data class TemplateContentEntity(
    val title: String,
    val categoryName: String,
    val subCategoryName: String,
    val subCategoryId: String,
    val contentId: String,
    var thumbnail: TemplateThumbnail,
    val releaseDate: Date?
) {
    /**
     * True when the gap from releaseDate to now, as measured by diffBetween, is at most the
     * new_mark_duration integer resource; a null releaseDate is never new.
     */
    val isNew: Boolean get() {
        releaseDate?.let {
            val calendar = Calendar.getInstance()
            return calendar.diffBetween(it, Date()) <= BrApplication.instance.resources.getInteger(R.integer.new_mark_duration)
        }

        return false
    }
}
