// Stand-in for the event-log library com.obvovan.bflog (an analytics service that can't be had):
// makes a logger that keeps the events in a local file and sends nothing.
package com.obvovan.bflog

import android.app.Application

object BfLogFactory {
    /**
     * @param clientIdPath the file that keeps the client id, made on the first event logged.
     * @param logDir the folder the events are written to.
     * @param isPermitted whether events may be written from the start.
     * @param commonValues values written with every event.
     */
    fun createLogger(
        application: Application,
        clientIdPath: String,
        logDir: String,
        isPermitted: Boolean,
        commonValues: Map<String, String>
    ): BfLogger = BfLogger(clientIdPath, logDir, isPermitted, commonValues)
}
