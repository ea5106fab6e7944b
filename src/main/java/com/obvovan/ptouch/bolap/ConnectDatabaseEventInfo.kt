/*
 * Holds a database connect count and emits it as one decimal string under a fixed key.
 */
package com.obvovan.ptouch.bolap

data class ConnectDatabaseEventInfo(val count: Int) {
    companion object {
        const val bfPLTConnectDatabaseEventKey = "plt.database.connect.count"
    }

    fun toLog(): Map<String, String> {
        return mutableMapOf(bfPLTConnectDatabaseEventKey to count.toString())
    }
}
