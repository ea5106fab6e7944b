package com.obvovan.ptouch.lbxprinter

import android.os.Handler
import android.os.Looper
import com.obvovan.ptouch.lbxprinter.operation.CheckMediaParameters
import com.obvovan.ptouch.lbxprinter.operation.SendDatabaseParameters
import com.obvovan.ptouch.lbxprinter.operation.SendFirmParameters
import com.obvovan.ptouch.lbxprinter.operation.SequentialPrintParameters
import com.obvovan.ptouch.sdk.Printer
import com.obvovan.ptouch.sdk.PtouchDeviceDependedDataHeader
import java.util.concurrent.Executors

/**
 * The app's way to the printer. Operations run one at a time off the main thread, each on its own
 * connection that is closed before its callback; callbacks and progress are posted to the main thread.
 */
object PrintFacade {
    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    /** Count of print calls so far; each print is numbered by it. */
    @Volatile
    private var printsStarted = 0

    /** Prints numbered up to this were started before the last cancel(). */
    @Volatile
    private var canceledUpTo = 0

    /** Reaches the printer ahead of a job; the result goes to the callback when there is one. */
    fun connect(params: CheckMediaParameters, callback: ((PrintError) -> Unit)?) =
        operate(params, { callback?.invoke(it) }) { NoError }

    fun fetchPrinterStatus(params: CheckMediaParameters, callback: (PrintError) -> Unit) =
        operate(params, callback) { getPrinterStatus().toPrintError() }

    /** Prints each page numberOfCopies times; cancel() stops it before the next page or copy. */
    fun print(params: SequentialPrintParameters, callback: (PrintError) -> Unit) {
        val printId = ++printsStarted
        operate(params, callback) {
            val total = params.imageGetters.size
            val copies = maxOf(1, printerInfo.numberOfCopies)
            var result = getPrinterStatus().toPrintError()
            if (result != NoError && result != PrintError.LowBattery) return@operate result
            params.imageGetters.forEachIndexed { index, getter ->
                if (printId <= canceledUpTo) return@operate PrintError.Cancel
                val image = getter()
                main.post { params.progress(index + 1, total) }
                repeat(copies) {
                    if (printId <= canceledUpTo) return@operate PrintError.Cancel
                    result = printImage(image).toPrintError()
                    if (result != NoError && result != PrintError.LowBattery) return@operate result
                }
            }
            result
        }
    }

    fun cancel() {
        canceledUpTo = printsStarted
    }

    fun fetchSystemReport(params: CheckMediaParameters, callback: (String?, PrintError) -> Unit) {
        var report: String? = null
        operate(params, { callback(report, it) }) { getSystemReport().also { report = it }; NoError }
    }

    fun fetchDeviceSerialNumber(params: CheckMediaParameters, callback: (String?, PrintError) -> Unit) {
        var serial: String? = null
        operate(params, { callback(serial, it) }) { getSerialNumber().also { serial = it }; NoError }
    }

    fun fetchPtouchDeviceDependedDataHeaderList(
        params: CheckMediaParameters,
        callback: (Pair<Printer.RequestPrinterInfoResult, ArrayList<PtouchDeviceDependedDataHeader>>?, PrintError) -> Unit
    ) {
        var value: Pair<Printer.RequestPrinterInfoResult, ArrayList<PtouchDeviceDependedDataHeader>>? = null
        operate(params, { callback(value, it) }) {
            val headers = ArrayList<PtouchDeviceDependedDataHeader>()
            value = getPtouchDeviceDependedDataHeaderList(headers) to headers
            NoError
        }
    }

    /** -1 when unknown, 1 in boot mode, otherwise normal. */
    fun fetchBootMode(params: CheckMediaParameters, callback: (Int?, PrintError) -> Unit) {
        var mode: Int? = null
        operate(params, { callback(mode, it) }) { getBootMode().also { mode = it }; NoError }
    }

    fun sendDatabase(params: SendDatabaseParameters, callback: (PrintError) -> Unit) =
        operate(params, callback) { transfer(params.filePath).toPrintError() }

    fun sendFirmFile(params: SendFirmParameters, callback: (PrintError) -> Unit) =
        operate(params, callback) { updateFirm(params.filePaths).toPrintError() }

    private val NoError get() = PrintError.NoError

    /** Opens the printer of params, runs the job on it, closes it, then posts the result to the main thread. */
    private fun operate(params: CheckMediaParameters, callback: (PrintError) -> Unit, job: Printer.() -> PrintError) {
        worker.execute {
            val printer = Printer().apply { printerInfo = params.deviceInfo }
            val result = if (!printer.startCommunication()) {
                PrintError.ConnectError
            } else {
                runCatching { printer.job() }.getOrDefault(PrintError.SystemError).also { printer.endCommunication() }
            }
            main.post { callback(result) }
        }
    }

    private fun Printer.PrinterStatus.toPrintError(): PrintError = when (errorCode) {
        Printer.ErrorCode.ERROR_NONE -> if (batteryWeak) PrintError.LowBattery else PrintError.NoError
        Printer.ErrorCode.ERROR_COMMUNICATION -> PrintError.ConnectError
        Printer.ErrorCode.ERROR_COVER_OPEN -> PrintError.CoverOpen
        Printer.ErrorCode.ERROR_NO_CASSETTE -> PrintError.NoMedia()
        Printer.ErrorCode.ERROR_WRONG_LABEL -> PrintError.MediaDifference
        Printer.ErrorCode.ERROR_BATTERY_WEAK -> PrintError.LowBattery
        Printer.ErrorCode.ERROR_CUTTER_JAM -> PrintError.CutterJam
        Printer.ErrorCode.ERROR_OVERHEAT -> PrintError.HighTemperature
        Printer.ErrorCode.ERROR_HIGH_VOLTAGE_ADAPTER -> PrintError.HighAdapter
        Printer.ErrorCode.ERROR_UNSUPPORTED_MEDIA -> PrintError.UnSupportedMedia
        Printer.ErrorCode.ERROR_TUBE_EMPTY -> PrintError.TubeEmpty
        Printer.ErrorCode.ERROR_TUBE_RIBBON_EMPTY -> PrintError.TubeRibbonEmpty
        Printer.ErrorCode.ERROR_MOTOR_SLOW -> PrintError.MotorSlowError
        Printer.ErrorCode.ERROR_SYSTEM -> PrintError.SystemError
    }
}
