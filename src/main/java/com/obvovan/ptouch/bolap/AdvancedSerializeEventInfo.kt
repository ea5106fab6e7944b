/*
 * Reports a serialize count as a one-entry map whose value is the count as decimal text.
 */
package com.obvovan.ptouch.bolap

data class AdvancedSerializeEventInfo(val count: Int) {
    companion object {
        const val bfPLTAdvancedSerializeEventKey = "plt.advancedserialize.count"
    }

    fun toLog(): Map<String, String> {
        return mutableMapOf(bfPLTAdvancedSerializeEventKey to count.toString())
    }
}
