/*
 * Limits an EditText to whole numbers in min..max by checking the text each edit would produce.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.text.InputFilter
import android.text.Spanned

class IntRangeInputFilter (private val min: Int, private val max: Int) : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        try {
            // Prospective text: what comes before the edit, the inserted text, then what follows
            // it.
            val input = buildString {
                append(dest?.subSequence(0, dstart))
                append(source?.subSequence(start, end))
                append(dest?.subSequence(dend, dest.length))
            }.toInt()
            // An empty result drops the inserted text and null accepts it. A deletion inserts
            // nothing, so it still goes through even when the text left is out of range or empty.
            return if (!isInRange(min, max, input)) "" else null
        } catch (e: NumberFormatException) {
            // Do nothing
        }
        return ""
    }

    private fun isInRange(min: Int, max: Int, input: Int): Boolean {
        return input in min..max
    }

}
