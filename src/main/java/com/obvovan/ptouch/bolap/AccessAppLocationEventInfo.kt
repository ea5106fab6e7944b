/*
 * Wraps an app location-access count as a one-entry string map under a fixed key for logging.
 */
package com.obvovan.ptouch.bolap

data class AccessAppLocationEventInfo(val count: Int) {
    companion object {
        const val bfPLTAccessLocationEventKey = "plt.device.location.access.count"
    }

    fun toLog(): Map<String, String> {
        return mutableMapOf(bfPLTAccessLocationEventKey to count.toString())
    }
}
