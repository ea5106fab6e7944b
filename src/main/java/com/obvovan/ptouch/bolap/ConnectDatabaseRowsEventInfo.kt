/*
 * Reports a connected row count as a one-entry map, converting the Int with toString, so negatives
 * keep their sign.
 */
package com.obvovan.ptouch.bolap

data class ConnectDatabaseRowsEventInfo(val rows: Int) {
    companion object {
        const val bfPLTConnectDatabaseRowsEventKey = "plt.database.connect.row"
    }

    fun toLog(): Map<String, String> {
        return mutableMapOf(bfPLTConnectDatabaseRowsEventKey to rows.toString())
    }
}
