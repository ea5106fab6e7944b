/*
 * Wraps a merge-field connect count as a single string entry, keyed by a constant, for logging.
 */
package com.obvovan.ptouch.bolap

data class ConnectMergeFieldEventInfo(val count: Int) {
    companion object {
        const val bfPLTConnectMergeFieldEventKey = "plt.mergefield.connect.count"
    }

    fun toLog(): Map<String, String> {
        return mutableMapOf(bfPLTConnectMergeFieldEventKey to count.toString())
    }
}
