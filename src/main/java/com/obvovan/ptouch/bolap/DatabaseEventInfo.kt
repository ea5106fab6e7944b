/*
 * Logs a database count under one of three keys chosen by the event type, so each map holds
 * exactly one entry.
 */
package com.obvovan.ptouch.bolap

data class DatabaseEventInfo(val type: DatabaseEventType, val count: Int) {
    enum class DatabaseEventType {
        Open,
        New,
        Fluke
    }

    companion object {
        const val bfPLTOpenDatabaseEventKey = "plt.database.open.count"
        const val bfPLTNewDatabaseEventKey = "plt.database.new.count"
        const val bfPLTFlukeDatabaseEventKey = "plt.database.fluke.count"
    }

    fun toLog(): Map<String, String> {
        // The when is exhaustive, so an enum constant added without a key will not compile; Fluke
        // with count 2 gives the fluke key mapped to "2".
        val key = when (type) {
            DatabaseEventType.Open -> bfPLTOpenDatabaseEventKey
            DatabaseEventType.New -> bfPLTNewDatabaseEventKey
            DatabaseEventType.Fluke -> bfPLTFlukeDatabaseEventKey
        }
        return mutableMapOf(key to count.toString())
    }
}
