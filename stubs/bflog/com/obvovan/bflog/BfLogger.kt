// Stand-in for the event-log library com.obvovan.bflog (an analytics service that can't be had):
// the logger. Each event is appended as one JSON line to events.log in the log folder; nothing is
// sent anywhere.
package com.obvovan.bflog

import java.io.File
import java.util.UUID
import org.json.JSONObject

class BfLogger internal constructor(
    private val clientIdPath: String,
    private val logDir: String,
    private var isPermitted: Boolean,
    commonValues: Map<String, String>
) {
    private val commonValues = commonValues.toMutableMap()

    /** Read from its file, or made and kept there the first time it is needed. */
    private val clientId: String by lazy {
        val file = File(clientIdPath)
        file.takeIf { it.exists() }?.readText()?.trim()?.takeIf { it.isNotEmpty() }
            ?: UUID.randomUUID().toString().also {
                file.parentFile?.mkdirs()
                file.writeText(it)
            }
    }

    /** While not permitted, events are dropped and nothing is written. */
    @Synchronized
    fun setPermission(isPermitted: Boolean) {
        this.isPermitted = isPermitted
    }

    /** Adds to the common values, replacing those with the same keys. */
    @Synchronized
    fun putCommonValues(values: Map<String, String>) {
        commonValues.putAll(values)
    }

    /** Appends the event, after the common values and the client id, as one line to events.log. */
    @Synchronized
    fun out(values: Map<String, String>) {
        if (!isPermitted) return
        val line = JSONObject(commonValues + ("common.clientId" to clientId) + values).toString()
        File(logDir).mkdirs()
        File(logDir, "events.log").appendText(line + "\n")
    }

    /** The stand-in has no server: the events stay in events.log. */
    fun forceUpload() {
    }
}
