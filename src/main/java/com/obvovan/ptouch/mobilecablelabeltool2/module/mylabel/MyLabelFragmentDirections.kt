/*
 * Builds the navigation action to the suggestion list. The companion factory returns a private
 * NavDirections whose arguments bundle carries the placeholder text and the optional current query
 * under fixed keys.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel

import android.os.Bundle
import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.obvovan.ptouch.mobilecablelabeltool2.R

class MyLabelFragmentDirections private constructor() {
    private data class ToSuggestList(
        val placeHolder: String,
        val currentQuery: String?
    ) : NavDirections {
        override val actionId: Int = R.id.to_suggest_list

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // These key strings must match the argument names the destination reads. A null
                // currentQuery is stored as a null string entry.
                result.putString("placeHolder", this.placeHolder)
                result.putString("currentQuery", this.currentQuery)
                return result
            }
    }

    companion object {
        @CheckResult
        fun toSuggestList(placeHolder: String, currentQuery: String?): NavDirections =
            ToSuggestList(placeHolder, currentQuery)
    }
}
