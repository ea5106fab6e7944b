/*
 * Turns a connected column count into a one-entry log map, so a count of 5 becomes the string "5".
 */
package com.obvovan.ptouch.bolap

data class ConnectDatabaseColumnsEventInfo(val columns: Int) {
    companion object {
        const val bfPLTConnectDatabaseColumnsEventKey = "plt.database.connect.column"
    }

    fun toLog(): Map<String, String> {
        return mutableMapOf(bfPLTConnectDatabaseColumnsEventKey to columns.toString())
    }
}
