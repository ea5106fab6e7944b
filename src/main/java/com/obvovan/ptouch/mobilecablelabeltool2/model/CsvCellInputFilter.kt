package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.text.InputFilter
import android.text.Spanned
import kotlin.text.Regex

/**
 * Matches a single comma, which would split a CSV cell.
 */
private val CsvCellInputRegex = Regex("[,]")

/**
 * Drops every comma from typed or pasted text; the rest of the edit is kept.
 */
class CsvCellInputFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dStart: Int,
        dEnd: Int,
    ): CharSequence? {
        val input = source?.subSequence(start, end)?.toString() ?: return null
        // null accepts the edit unchanged, so only an edit holding a match is rewritten.
        return if (CsvCellInputRegex.containsMatchIn(input)) {
            input.replace(CsvCellInputRegex, "")
        } else {
            null
        }
    }
}
