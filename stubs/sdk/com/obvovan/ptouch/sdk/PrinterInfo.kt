// Stand-in for the printer maker's device SDK (com.obvovan.ptouch.sdk), a device that can't be had here:
// the print settings of a job.
package com.obvovan.ptouch.sdk

class PrinterInfo {
    enum class Model {
        PT_E550W, PT_P750W, PT_P900W, PT_P950NW, PT_D800W, PT_E800W, PT_E850TKW, PT_E310BT, PT_E560BT, PT_E720BT, PT_E920BT
    }

    enum class Port { USB, BLUETOOTH, BLE, NET, FILE }

    enum class PrintMode { ORIGINAL, FIT_TO_PAGE }

    enum class Halftone { THRESHOLD, ERRORDIFFUSION }

    enum class Orientation { PORTRAIT, LANDSCAPE }

    enum class PrintQuality { LOW_RESOLUTION, NORMAL, DOUBLE_SPEED, HIGH_RESOLUTION_USING_HR_IMAGE }

    var printerModel = Model.PT_P750W
    var port = Port.NET
    var ipAddress = ""
    var macAddress = ""
    var workPath = ""
    var printMode = PrintMode.ORIGINAL
    /** A LabelInfo.PT ordinal. */
    var labelNameIndex = LabelInfo.PT.W24.ordinal
    var halftone = Halftone.THRESHOLD
    var orientation = Orientation.LANDSCAPE
    var numberOfCopies = 1
    var isAutoCut = true
    var isHalfCut = false
    var printQuality = PrintQuality.NORMAL
    var isSpecialTape = false
    var isCutAtEnd = true
    var labelMargin = 0
    var savePrnPath = ""
}
