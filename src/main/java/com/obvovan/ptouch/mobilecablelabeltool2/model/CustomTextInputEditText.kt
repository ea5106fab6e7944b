/*
 * Text field that remembers the last non-empty selection range. Selecting 2..5 and then placing
 * the caret elsewhere leaves lastSelection at (2, 5). Both ends start at 0 until text is first
 * selected.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

class CustomTextInputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    private var lastSelectionStart = 0
    private var lastSelectionEnd = 0

    val lastSelection: Pair<Int, Int>
        get() = Pair(lastSelectionStart, lastSelectionEnd)

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        updateSelection(selStart, selEnd)
    }

    // Only non-empty selections are remembered
    private fun updateSelection(selStart: Int, selEnd: Int) {
        if (selStart != selEnd) {
            lastSelectionStart = selStart
            lastSelectionEnd = selEnd
        }
    }
}
