package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel

/**
 * PrinterModel information
 *
 * @property printer printer model
 * @property ipAddress IP address, or ""
 * @property ssid SSID, or ""; not "" for a WiFi DIRECT printer
 * @property macAddress MAC address, or ""; not "" for a Bluetooth printer
 * @property bluetoothName bluetooth name, or ""
 */
data class PrinterInfo(val printer: PrinterModel?, val ipAddress: String = "", val ssid: String = "",
                       val macAddress: String = "", val bluetoothName: String = "") {

    /**
     * The SSID and MAC checks are independent, so both can be true for one printer.
     */
    fun isWiFiDirectPrinter() = ssid.isNotEmpty()

    fun isBluetoothPrinter() = macAddress.isNotEmpty()
}
