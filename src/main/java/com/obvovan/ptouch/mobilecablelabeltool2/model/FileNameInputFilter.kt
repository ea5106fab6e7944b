package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.text.InputFilter
import android.text.Spanned
import kotlin.text.Regex

/**
 * Matches any single character that may not appear in a file name.
 */
private val FileNameProhibitedRegex = Regex("[.%#\u00a5/:*?\"<>|]")

/**
 * Drops every character that may not appear in a file name from typed or pasted text; the rest
 * of the edit is kept.
 */
class FileNameInputFilter : InputFilter {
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
        return if (FileNameProhibitedRegex.containsMatchIn(input)) {
            input.replace(FileNameProhibitedRegex, "")
        } else {
            null
        }
    }
}
