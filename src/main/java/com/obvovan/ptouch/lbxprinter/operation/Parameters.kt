package com.obvovan.ptouch.lbxprinter.operation

import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import com.obvovan.ptouch.sdk.PrinterInfo

/** The printer to reach: its settings, the way to it and, over Bluetooth, the adapter. */
open class CheckMediaParameters(
    val deviceInfo: PrinterInfo,
    val interfaceType: PrinterInfo.Port,
    val bluetoothAdapter: BluetoothAdapter?
)

/**
 * A print job: each image getter makes one page (called off the main thread, in order); progress gets the
 * page being printed (from 1) and the number of pages. Copies come from printInfo.numberOfCopies.
 */
class SequentialPrintParameters(
    printInfo: PrinterInfo,
    interfaceType: PrinterInfo.Port,
    val imageGetters: List<() -> Bitmap>,
    val progress: (Int, Int) -> Unit,
    bluetoothAdapter: BluetoothAdapter?
) : CheckMediaParameters(printInfo, interfaceType, bluetoothAdapter)

class SendDatabaseParameters(
    deviceInfo: PrinterInfo,
    interfaceType: PrinterInfo.Port,
    bluetoothAdapter: BluetoothAdapter?,
    val filePath: String
) : CheckMediaParameters(deviceInfo, interfaceType, bluetoothAdapter)

class SendFirmParameters(
    deviceInfo: PrinterInfo,
    interfaceType: PrinterInfo.Port,
    bluetoothAdapter: BluetoothAdapter?,
    val filePaths: ArrayList<String>
) : CheckMediaParameters(deviceInfo, interfaceType, bluetoothAdapter)
