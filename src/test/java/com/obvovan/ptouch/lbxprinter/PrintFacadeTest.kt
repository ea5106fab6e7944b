/*
 * Drives PrintFacade against the simulated printer the way the app's screens do, and checks pages,
 * progress, cancellation, error mapping, device queries and file sends. Each test gets its own
 * temporary work directory holding a copy of printer.json, and the Printer.SETTING system property
 * points the printer at that copy, so a test may rewrite it. Every facade call is asynchronous:
 * await starts it, then sleeps and idles the main looper until the callback has stored a result.
 * Printed pages are read back as PNG files under work/print, next to a job.json that records the
 * label and the copy count.
 */
package com.obvovan.ptouch.lbxprinter

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.obvovan.ptouch.lbxprinter.operation.CheckMediaParameters
import com.obvovan.ptouch.lbxprinter.operation.SendDatabaseParameters
import com.obvovan.ptouch.lbxprinter.operation.SendFirmParameters
import com.obvovan.ptouch.lbxprinter.operation.SequentialPrintParameters
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.sdk.LabelInfo
import com.obvovan.ptouch.sdk.Printer
import com.obvovan.ptouch.sdk.PrinterInfo
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** The print layer over the simulated printer, called as the print, printer and firmware screens call it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintFacadeTest {
    /**
     * Unique per test through nanoTime, so runs never share output; it is also the printer's
     * workPath, so printed pages and sent files land here, and tearDown deletes it.
     */
    private lateinit var work: File
    /**
     * A per-test copy of the shared settings, so printerErrorsComeBackAsTheirPrintError can edit
     * it without affecting other tests.
     */
    private lateinit var settings: File

    @Before
    fun setUp() {
        work = File(System.getProperty("java.io.tmpdir"), "print-${System.nanoTime()}").apply { mkdirs() }
        settings = File(work, "printer.json").apply { writeText(File("stubs/sdk/printer.json").readText()) }
        System.setProperty(Printer.SETTING, settings.path)
    }

    @After
    fun tearDown() {
        // Cleared after each test so nothing later reads a path whose directory has just been
        // deleted.
        System.clearProperty(Printer.SETTING)
        work.deleteRecursively()
    }

    private fun printInfo(tape: LabelInfo.PT = LabelInfo.PT.W24, copies: Int = 1) = PrinterInfo().apply {
        printerModel = PrinterInfo.Model.PT_P750W
        port = PrinterInfo.Port.NET
        ipAddress = "127.0.0.1"
        workPath = work.path
        labelNameIndex = tape.ordinal
        numberOfCopies = copies
    }

    /**
     * Renders a 24 mm label holding one text object at font size 24; the object is added to the
     * manager before its text is set, and getPrintingImage(false) returns the bitmap that gets
     * printed.
     */
    private fun labelImage(text: String): Bitmap = Lbx().run {
        sheet.paper.media = LbxMedia.PT_24mm
        (sheet.objectManager.newObject(ObjectType.TEXT) as Text).also {
            sheet.objectManager.add(it)
            it.text = text
            it.fontSize = 24f
        }
        getPrintingImage(false)
    }

    /** Runs the main looper until the operation has called back. */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        // Unset rather than null marks that no callback has arrived yet, because some callbacks,
        // such as the serial number or the report, can legitimately deliver null.
        var result: Any? = Unset
        start { result = it }
        // A ten-second deadline ends the wait; result is then still Unset, so the test fails
        // instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (result === Unset && System.currentTimeMillis() < deadline) {
            // Sleeping gives the facade's worker time to run, and idling the main looper runs the
            // callbacks it posted there.
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private object Unset

    /**
     * Every page getter is passed on in order, and progress defaults to a no-op.
     */
    private fun print(info: PrinterInfo, vararg getters: () -> Bitmap, progress: (Int, Int) -> Unit = { _, _ -> }): PrintError =
        await { done -> PrintFacade.print(SequentialPrintParameters(info, info.port, getters.toList(), progress, null), done) }

    private fun printedPages() = File(work, "print").walkTopDown().filter { it.extension == "png" }.toList()

    @Test
    fun pagesArePrintedWithTheirCopiesAndProgress() {
        val seen = mutableListOf<Pair<Int, Int>>()
        val result = print(printInfo(copies = 2), { labelImage("A1") }, { labelImage("A2") }) { page, total -> seen += page to total }
        assertEquals(PrintError.NoError, result)
        // Progress is reported once per page, as (page, total) counted from 1, not once per copy.
        assertEquals(listOf(1 to 2, 2 to 2), seen)
        val pages = printedPages()
        // Two pages times two copies gives four PNG files.
        assertEquals(4, pages.size)
        pages.forEach { png ->
            val image = BitmapFactory.decodeByteArray(png.readBytes(), 0, png.length().toInt())
            // At least one pure black pixel on each page shows the text was really rendered and
            // sent.
            assertTrue((0 until image.width).any { x -> (0 until image.height).any { y -> image.getPixel(x, y) == Color.BLACK } })
        }
        val job = JSONObject(File(pages.first().parentFile, "job.json").readText())
        assertEquals("W24", job.getString("label"))
        assertEquals(2, job.getInt("copies"))
    }

    @Test
    fun cancelStopsBetweenPages() {
        // The second getter cancels before it returns its image, and only one page is written, so
        // the page whose getter cancelled is never sent.
        val result = print(printInfo(), { labelImage("1") }, { PrintFacade.cancel(); labelImage("2") }, { labelImage("3") })
        assertEquals(PrintError.Cancel, result)
        assertEquals(1, printedPages().size)
    }

    @Test
    fun printerErrorsComeBackAsTheirPrintError() {
        assertEquals(PrintError.MediaDifference, print(printInfo(tape = LabelInfo.PT.W12), { labelImage("x") }))
        // Inserts nextError right after the tape entry; this relies on the settings text
        // containing exactly that entry, otherwise nothing changes and the CoverOpen assertion
        // fails.
        settings.writeText(settings.readText().replaceFirst("\"tape\": \"W24\",", "\"tape\": \"W24\", \"nextError\": \"COVER_OPEN\","))
        assertEquals(PrintError.CoverOpen, print(printInfo(), { labelImage("x") }))
        // The injected error applies to one job only, so the next print succeeds.
        assertEquals("the error is raised once", PrintError.NoError, print(printInfo(), { labelImage("x") }))
        val unknown = printInfo().apply { ipAddress = "127.0.0.2" }
        assertEquals(PrintError.ConnectError, await<PrintError> { PrintFacade.fetchPrinterStatus(CheckMediaParameters(unknown, unknown.port, null), it) })
    }

    @Test
    fun deviceInformationIsReadAndFilesAreSent() {
        val params = CheckMediaParameters(printInfo(), PrinterInfo.Port.NET, null)
        assertEquals("K7Z000750", await<String?> { done -> PrintFacade.fetchDeviceSerialNumber(params) { serial, _ -> done(serial) } })
        val report = await<String?> { done -> PrintFacade.fetchSystemReport(params) { text, _ -> done(text) } }!!
        // The system report is split on CRLF so the firmware entry can be matched as a whole line.
        assertTrue(report.split("\r\n").contains("Firmware=1.05"))
        val headers = await<Pair<Printer.RequestPrinterInfoResult, ArrayList<com.obvovan.ptouch.sdk.PtouchDeviceDependedDataHeader>>?> { done ->
            PrintFacade.fetchPtouchDeviceDependedDataHeaderList(params) { value, _ -> done(value) }
        }!!
        assertEquals(Printer.RequestPrinterInfoResult.SUCCESS to listOf("FP-MAIN"), headers.first to headers.second.map { it.name })

        val csv = File(work, "ports.csv").apply { writeText("Port\n1\n") }
        val firm = File(work, "FP-MAIN.bin").apply { writeText("VERSION=1.20\n") }
        // VERSION=1.20 reads back as the four-digit string 0120.
        assertEquals("0120", Printer().getFirmFileVer(firm.path))
        assertEquals(PrintError.NoError, await<PrintError> { PrintFacade.sendDatabase(SendDatabaseParameters(params.deviceInfo, PrinterInfo.Port.NET, null, csv.path), it) })
        assertEquals(PrintError.NoError, await<PrintError> { PrintFacade.sendFirmFile(SendFirmParameters(params.deviceInfo, PrinterInfo.Port.NET, null, arrayListOf(firm.path)), it) })
        // Sent files are written under the work path, into database and firmware folders, and keep
        // their names.
        assertTrue(File(work, "database/ports.csv").isFile && File(work, "firmware/FP-MAIN.bin").isFile)
    }
}
