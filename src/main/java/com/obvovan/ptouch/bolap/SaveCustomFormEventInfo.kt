/*
 * Turns the saved custom-form file count into a one-entry map with a public key.
 */
package com.obvovan.ptouch.bolap

data class SaveCustomFormEventInfo(val fileCount: Int) {
    fun toLog(): Map<String, String> =
        mutableMapOf(bfPLTSaveCustomFormEventKey to fileCount.toString())

    companion object {
        const val bfPLTSaveCustomFormEventKey = "plt.save.customform.count"
    }
}
