/*
 * Turns the serialize count into a one-entry map with a public key.
 */
package com.obvovan.ptouch.bolap

data class SerializeEventInfo(val count: Int) {
    fun toLog(): Map<String, String> = mutableMapOf(bfPLTSerializeEventKey to count.toString())

    companion object {
        const val bfPLTSerializeEventKey = "plt.serialize.count"
    }
}
