/*
 * Packs a custom-form connect count into a single-entry map whose value is the count's decimal
 * string.
 */
package com.obvovan.ptouch.bolap

data class ConnectCustomFormEventInfo(val count: Int) {
    companion object {
        const val bfPLTConnectCustomFormEventKey = "plt.customform.connect.count"
    }

    fun toLog(): Map<String, String> {
        return mutableMapOf(bfPLTConnectCustomFormEventKey to count.toString())
    }
}
