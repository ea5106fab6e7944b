/*
 * Turns the custom-form open count into a one-entry map with a public key.
 */
package com.obvovan.ptouch.bolap

data class OpenCustomFormEventInfo(val count: Int) {
    fun toLog(): Map<String, String> =
        mutableMapOf(bfPLTOpenCustomFormEventKey to count.toString())

    companion object {
        const val bfPLTOpenCustomFormEventKey = "plt.customform.open.count"
    }
}
