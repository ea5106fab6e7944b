/*
 * Turns an OS location-access count into a single key-value pair, with the count written as
 * decimal text.
 */
package com.obvovan.ptouch.bolap

data class AccessOSLocationEventInfo(val count: Int) {
    companion object {
        const val bfPLTAccessOSLocationEventKey = "plt.device.location.OS.count"
    }

    fun toLog(): Map<String, String> {
        return mutableMapOf(bfPLTAccessOSLocationEventKey to count.toString())
    }
}
