/*
 * Holds dialogs in a queue the implementer supplies and shows them through its fragment manager
 * only while isResumedFragment is true. showDialog queues a dialog and then tries a flush, and a
 * flush that cannot run leaves the entries queued for a later flushQueueIfPossible call.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Queues dialogs and shows them only while the fragment is resumed
 */
interface ErrorDialogPresentable {

    fun isResumedFragment(): Boolean
    fun getSourceFragmentManager(): FragmentManager?
    fun getDialogQueue(): MutableList<DialogFragmentInfo>

    fun showDialog(dialog: DialogFragment, tag: String) {
        getDialogQueue().add(DialogFragmentInfo(dialog, tag))
        flushQueueIfPossible()
    }

    fun flushQueueIfPossible() {
        if (!isResumedFragment()) return
        GlobalScope.launch(Dispatchers.Main) {
            // A null manager returns before the clear, so the queue is kept.
            val fm = getSourceFragmentManager() ?: return@launch
            for (it in getDialogQueue()) {
                // Committing pending shows first lets findFragmentByTag see a dialog shown earlier
                // in this loop, so two queued entries with one tag show once.
                fm.executePendingTransactions()
                // skip dialogs whose tag is already shown
                if (fm.findFragmentByTag(it.tag) == null) {
                    it.dialog.show(fm, it.tag)
                }
            }
            getDialogQueue().clear()
        }
    }


    data class DialogFragmentInfo(val dialog: DialogFragment, val tag: String)
}
