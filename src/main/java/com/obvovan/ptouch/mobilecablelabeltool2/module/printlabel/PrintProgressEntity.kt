/*
 * Holds print progress for one print job and builds the progress title for it. The title depends
 * on the state: the three non-cancelling states show page and copy counts, and Canceling shows
 * only a cancelling message.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication

data class PrintProgressEntity (
    val state: PrintState,
    val currentPage: Int = 0,
    val totalPage: Int = 0,
    val copies: Int = 0
)
{
    /**
     * For example, page 2 of 5 with 3 copies gives the printing message followed by "  2/5 (×3)".
     * The when covers every PrintState, so adding a new state needs a branch here.
     */
    val title: String
        get() {
            return when (state) {
                PrintState.Waiting, PrintState.Erroring, PrintState.Printing -> {
                    BrApplication.instance.getString(R.string.Printing_message) + "  " +
                            currentPage + "/" + totalPage +
                            " (×" + copies + ")"
                }
                PrintState.Canceling -> {
                    BrApplication.instance.getString(R.string.cancelling)
                }
            }
        }
}
