// Stand-in for the printer maker's device SDK (com.obvovan.ptouch.sdk), a device that can't be had here:
// a firmware part as the printer reports it.
package com.obvovan.ptouch.sdk

class PtouchDeviceDependedDataHeader(
    val name: String,
    val version: String,
    val destinationCode: String,
    val dataKind: DataKind
) {
    enum class DataKind { MainFirm, Font, Media, Other }
}

class PrinterSpec(val mModelId: Int, val mSeriesId: Int)

/** A printer answering on the network. */
class NetPrinter(val modelName: String, val ipAddress: String, val macAddress: String)
