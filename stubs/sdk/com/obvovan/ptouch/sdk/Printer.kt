// Stand-in for the printer maker's device SDK (com.obvovan.ptouch.sdk), a device that can't be had here:
// a simulated label printer. What it answers comes from a JSON file, the system property
// "ptouch.simulator" or else stubs/sdk/printer.json: the printers on the network (model name, an address on
// this machine, serial number, loaded tape, battery, firmware parts, boot mode, system report) and an error
// to raise on the next job ("nextError", cleared once raised). Printing writes each page's image, each
// copy, as PNG with a record of the settings under <workPath>/print/<job>; database and firmware sends
// are recorded under <workPath>/database and <workPath>/firmware.
package com.obvovan.ptouch.sdk

import android.graphics.Bitmap
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class Printer {
    enum class RequestPrinterInfoResult { SUCCESS, ERROR_COMMUNICATION }

    enum class ErrorCode {
        ERROR_NONE, ERROR_COMMUNICATION, ERROR_COVER_OPEN, ERROR_NO_CASSETTE, ERROR_WRONG_LABEL, ERROR_BATTERY_WEAK,
        ERROR_CUTTER_JAM, ERROR_OVERHEAT, ERROR_HIGH_VOLTAGE_ADAPTER, ERROR_UNSUPPORTED_MEDIA, ERROR_TUBE_EMPTY,
        ERROR_TUBE_RIBBON_EMPTY, ERROR_MOTOR_SLOW, ERROR_SYSTEM
    }

    class PrinterStatus(val errorCode: ErrorCode, val batteryWeak: Boolean = false)

    var printerInfo = PrinterInfo()

    val printerSpec: PrinterSpec
        get() = (PRINTER_IDS[printerInfo.printerModel] ?: 0).let { PrinterSpec(it shr 8, it and 0xff) }

    private var device: JSONObject? = null
    private var jobDir: File? = null
    private var pages = 0

    /** Printers on the network whose model name holds one of the names. */
    fun getNetPrinters(modelNames: Array<String>): Array<NetPrinter> =
        printers().filter { p -> p.optString("ipAddress").isNotEmpty() && modelNames.any { p.optString("modelName").contains(it) } }
            .map(::netPrinter).toTypedArray()

    fun getNetPrinterInfo(ipAddress: String): NetPrinter? =
        printers().firstOrNull { it.optString("ipAddress") == ipAddress }?.let(::netPrinter)

    /** A firmware file's version as four digits, "VERSION=1.20" giving "0120"; "" when it has none. */
    fun getFirmFileVer(path: String): String {
        val version = runCatching { File(path).readText() }.getOrNull()
            ?.let { Regex("""VERSION=V?(\d+)\.(\d+)""").find(it) } ?: return ""
        return version.groupValues[1].padStart(2, '0') + version.groupValues[2].padStart(2, '0')
    }

    /** Finds the printer the settings point at: by address over the network, by MAC over Bluetooth. */
    fun startCommunication(): Boolean {
        val model = printerInfo.printerModel.name.replace('_', '-')
        device = printers().firstOrNull {
            when (printerInfo.port) {
                PrinterInfo.Port.NET -> it.optString("ipAddress") == printerInfo.ipAddress
                PrinterInfo.Port.BLUETOOTH, PrinterInfo.Port.BLE -> it.optString("macAddress") == printerInfo.macAddress
                else -> it.optString("modelName").contains(model)
            }
        }
        return device != null
    }

    fun endCommunication() {
        device = null
    }

    /** The pending error first (once), then no tape, a weak battery, or none. */
    fun getPrinterStatus(): PrinterStatus {
        val device = device ?: return PrinterStatus(ErrorCode.ERROR_COMMUNICATION)
        takeNextError()?.let { return PrinterStatus(it) }
        if (device.optString("tape").isEmpty()) return PrinterStatus(ErrorCode.ERROR_NO_CASSETTE)
        return PrinterStatus(ErrorCode.ERROR_NONE, batteryWeak = device.optString("battery") == "weak")
    }

    /** Prints one page: the loaded tape must be the job's; the image is kept as a PNG. */
    fun printImage(bitmap: Bitmap): PrinterStatus {
        val status = getPrinterStatus()
        if (status.errorCode != ErrorCode.ERROR_NONE) return status
        val tape = device!!.optString("tape")
        if (LabelInfo.PT.entries.getOrNull(printerInfo.labelNameIndex)?.name != tape) return PrinterStatus(ErrorCode.ERROR_WRONG_LABEL)
        val dir = jobDir ?: File(printerInfo.workPath, "print/${System.currentTimeMillis()}-${JOBS++}").also {
            it.mkdirs()
            jobDir = it
            File(it, "job.json").writeText(record().toString(2))
        }
        pages++
        File(dir, "page$pages.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return status
    }

    fun getSerialNumber(): String? = device?.optString("serialNumber")

    /** The system report as CRLF-separated key=value lines. */
    fun getSystemReport(): String? = device?.optJSONObject("systemReport")?.let { report ->
        report.keys().asSequence().joinToString("") { "$it=${report.get(it)}\r\n" }
    }

    fun getPtouchDeviceDependedDataHeaderList(list: ArrayList<PtouchDeviceDependedDataHeader>): RequestPrinterInfoResult {
        val firmware = device?.optJSONArray("firmware") ?: return RequestPrinterInfoResult.ERROR_COMMUNICATION
        (0 until firmware.length()).map(firmware::getJSONObject).mapTo(list) {
            PtouchDeviceDependedDataHeader(
                it.getString("name"), it.getString("version"), it.optString("destinationCode"),
                runCatching { PtouchDeviceDependedDataHeader.DataKind.valueOf(it.optString("dataKind")) }
                    .getOrDefault(PtouchDeviceDependedDataHeader.DataKind.Other)
            )
        }
        return RequestPrinterInfoResult.SUCCESS
    }

    /** -1 unknown, 0 normal, 1 boot mode. */
    fun getBootMode(): Int = device?.optInt("bootMode", 0) ?: -1

    /** Sends a database file: kept under <workPath>/database with a record. */
    fun transfer(filePath: String): PrinterStatus = send("database", listOf(filePath))

    /** Sends firmware files: kept under <workPath>/firmware with a record. */
    fun updateFirm(filePaths: List<String>): PrinterStatus = send("firmware", filePaths)

    private fun send(kind: String, filePaths: List<String>): PrinterStatus {
        val status = getPrinterStatus()
        if (status.errorCode != ErrorCode.ERROR_NONE) return status
        val dir = File(printerInfo.workPath, kind).apply { mkdirs() }
        filePaths.forEach { path ->
            val file = File(path)
            if (!file.isFile) return PrinterStatus(ErrorCode.ERROR_SYSTEM)
            file.copyTo(File(dir, file.name), overwrite = true)
        }
        File(dir, "sent.log").appendText(record().put("files", JSONArray(filePaths)).toString() + "\n")
        return status
    }

    private fun record() = JSONObject()
        .put("printer", device?.optString("modelName"))
        .put("model", printerInfo.printerModel.name)
        .put("port", printerInfo.port.name)
        .put("label", LabelInfo.PT.entries.getOrNull(printerInfo.labelNameIndex)?.name)
        .put("copies", printerInfo.numberOfCopies)
        .put("quality", printerInfo.printQuality.name)
        .put("halftone", printerInfo.halftone.name)
        .put("autoCut", printerInfo.isAutoCut)
        .put("halfCut", printerInfo.isHalfCut)
        .put("cutAtEnd", printerInfo.isCutAtEnd)
        .put("specialTape", printerInfo.isSpecialTape)
        .put("margin", printerInfo.labelMargin)

    /** Raises the configured error once: it is removed from the settings file. */
    private fun takeNextError(): ErrorCode? {
        val device = device ?: return null
        val name = device.optString("nextError").ifEmpty { return null }
        val settings = settings()
        val printers = settings.getJSONArray("printers")
        (0 until printers.length()).map(printers::getJSONObject)
            .firstOrNull { it.optString("serialNumber") == device.optString("serialNumber") }?.remove("nextError")
        device.remove("nextError")
        settingsFile().writeText(settings.toString(2))
        return runCatching { ErrorCode.valueOf("ERROR_$name") }.getOrDefault(ErrorCode.ERROR_SYSTEM)
    }

    private fun netPrinter(json: JSONObject) = NetPrinter(json.optString("modelName"), json.optString("ipAddress"), json.optString("macAddress"))

    private fun printers(): List<JSONObject> = settings().optJSONArray("printers")
        ?.let { array -> (0 until array.length()).map(array::getJSONObject) }.orEmpty()

    companion object {
        const val SETTING = "ptouch.simulator"
        private var JOBS = 0

        private fun settingsFile() = File(System.getProperty(SETTING) ?: "stubs/sdk/printer.json")

        private fun settings(): JSONObject = runCatching { JSONObject(settingsFile().readText()) }.getOrDefault(JSONObject())

        private val PRINTER_IDS = mapOf(
            PrinterInfo.Model.PT_E550W to 0x6630, PrinterInfo.Model.PT_P750W to 0x6830, PrinterInfo.Model.PT_P900W to 0x6F30,
            PrinterInfo.Model.PT_P950NW to 0x7030, PrinterInfo.Model.PT_D800W to 0x6E30, PrinterInfo.Model.PT_E800W to 0x7430,
            PrinterInfo.Model.PT_E850TKW to 0x6D30, PrinterInfo.Model.PT_E310BT to 0x7D30, PrinterInfo.Model.PT_E560BT to 0x7F30,
            PrinterInfo.Model.PT_E720BT to 0x8130, PrinterInfo.Model.PT_E920BT to 0x8230
        )
    }
}
