/*
 * Builds the settings object passed to the print SDK in three layers. deviceInfo reads the printer
 * model and connection details from preferences. labelInfo builds on deviceInfo and adds media,
 * halftone and orientation taken from the document. printInfo builds on labelInfo and adds copy,
 * cut and quality options from the print parameters. The object keeps no state, and each call
 * returns a fresh PrinterInfo.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import com.obvovan.ptouch.lbxwrapper.Image
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.PaperOrientation
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxDocument
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.sdk.PrinterInfo

object DeviceInfoProvider {

    /**
     * デバイスに関する初期情報をセット
     */
    fun deviceInfo(): PrinterInfo {
        val info = PrinterInfo()
        info.printerModel = AppPreferences.Printer.Model.value.sdkPrinter
        // Models in bluetoothModelList use the Bluetooth port; every other model uses the network
        // port.
        info.port = if (PrinterModel.bluetoothModelList.contains(AppPreferences.Printer.Model.value)) {
            PrinterInfo.Port.BLUETOOTH
        } else {
            PrinterInfo.Port.NET
        }
        info.ipAddress = AppPreferences.Printer.IpAddress.value
        info.macAddress = AppPreferences.Printer.MacAddress.value
        info.workPath = BrApplication.instance.printSDKWorkPath
        return info
    }

    /**
     * ラベルに関する初期情報をセット
     */
    fun labelInfo(document: LbxDocument): PrinterInfo {
        val info = deviceInfo()
        info.printMode = PrinterInfo.PrintMode.ORIGINAL
        // The ordinal of the sdkMedia enum becomes the SDK label index, so the declaration order
        // of that enum matters.
        info.labelNameIndex = document.labelWidth.sdkMedia.ordinal
        info.halftone = halfTone(document.lbx)
        info.orientation = orientation(document.lbx)
        return info
    }

    /**
     * 印刷設定をセットする
     */
    fun printInfo(document: LbxDocument, parameter: PrintLabelParameter): PrinterInfo {
        val info = labelInfo(document)
        info.numberOfCopies = parameter.copies
        info.isAutoCut = parameter.enableAutoCut
        info.isHalfCut = parameter.enableHalfCut
        info.printQuality = parameter.resolution.printQuality(document.printer, parameter.enablePriorityOnQuality)
        info.isSpecialTape = parameter.enableManualCut
        // Manual cut sets special-tape mode, and special tape always turns on cut-at-end, whatever
        // enableCutAtEnd says.
        info.isCutAtEnd = info.isSpecialTape || parameter.enableCutAtEnd
        // The margin is scaled by resolution / 720 and truncated: a margin of 72 at resolution 360
        // gives 36.
        info.labelMargin = (document.lbx.sheet.paper.margin.x * document.lbx.sheet.paper.resolution.x / 720).toInt()
        info.savePrnPath = ""
        return info
    }

    private fun halfTone(lbx: Lbx): PrinterInfo.Halftone {
        // Error diffusion is chosen as soon as the sheet holds any image object; text-only sheets
        // use threshold.
        val hasImages = lbx.sheet.objectManager.objectList.any { it is Image }
        return if (hasImages) PrinterInfo.Halftone.ERRORDIFFUSION else PrinterInfo.Halftone.THRESHOLD
    }

    private fun orientation(lbx: Lbx): PrinterInfo.Orientation {
        return when (lbx.sheet.paper.orientation) {
            PaperOrientation.Portrait -> PrinterInfo.Orientation.PORTRAIT
            PaperOrientation.LandScape -> PrinterInfo.Orientation.LANDSCAPE
        }
    }
}
