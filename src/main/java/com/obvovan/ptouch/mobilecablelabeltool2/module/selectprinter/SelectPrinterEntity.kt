/*
 * Holds one interface's search flags and the printers it found.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

data class SelectPrinterEntity(
        val isWifiSearching: Boolean,
        val isBluetoothSearching: Boolean,
        val printerInfoList: List<PrinterInfo>)
