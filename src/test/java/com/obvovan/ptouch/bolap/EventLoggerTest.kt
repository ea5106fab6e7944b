/*
 * Checks under Robolectric that EventLogger writes events as JSON lines to log/events.log in the
 * app's data directory, and only while logging is allowed. The first test prepares with
 * permission, stores one event, turns the logger off and stores a second. It then expects exactly
 * one line. The second test prepares without permission and expects that no log directory is
 * created at all.
 */
package com.obvovan.ptouch.bolap

import android.app.Application
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The event log as the app drives it: prepared at start, events stored, switched off in the settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventLoggerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val logDir get() = File(app.applicationInfo.dataDir, "log")
    private val device = DeviceEventInfo("K1", DeviceEventInfo.ConnectionType.Bluetooth, "Brother PT-E560BT")

    @Test
    fun eventIsWrittenWhilePermittedAndNotAfter() {
        EventLogger.prepare(app, "1.6.2", true)
        EventLogger.storeLabelEditEvent(device, GALabelEditEvent(LabelEventInfo.EditSource.BlankPaper))
        EventLogger.enableLogger = false
        EventLogger.storeSelectCategoryEvent(device, GASelectCategoryEvent("Patch"))

        // single() fails if the event stored after enableLogger became false was written too, or
        // if no line was written.
        val line = JSONObject(File(logDir, "events.log").readLines().single())
        assertEquals("BlankPaper", line.getString("ga.label.editSource"))
        // The stored device name drops the first word of the name given to DeviceEventInfo.
        assertEquals("PT-E560BT", line.getString("common.device.name"))
        assertEquals("1.6.2", line.getString("common.appVersion"))
    }

    @Test
    fun nothingIsWrittenWhenNotPermitted() {
        EventLogger.prepare(app, "1.6.2", false)
        EventLogger.storeSelectCategoryEvent(device, GASelectCategoryEvent("Patch"))

        assertFalse(logDir.exists())
    }
}
