/*
 * Describes each label printer as an enum constant that links its display name to the LBX wrapper
 * printer, the print SDK model, an icon and capability flags. The companion lookups map a core
 * printer, an SDK model name or a Wi-Fi Direct SSID back to a constant by searching
 * supportedModelList in declaration order. The spec property builds a new SDK Printer, set up with
 * the app's work path, to read that model's specification. Icons are loaded from
 * BrApplication.instance while the enum initializes, so the application instance must exist before
 * this type is first used.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting

import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.obvovan.ptouch.lbxwrapper.LBXPrinter
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.sdk.Printer
import com.obvovan.ptouch.sdk.PrinterInfo
import com.obvovan.ptouch.sdk.PrinterSpec

/**
 * The flags after defaultLabelWidth are positional: priority on quality, database transfer, then
 * auto cut, half cut, cut pause and supported. When the last four are omitted they default to
 * true, true, false and true.
 */
enum class PrinterModel (val modelName: String, val corePrinter: LBXPrinter, val sdkPrinter: PrinterInfo.Model, val image: Drawable?, val defaultLabelWidth: LabelWidth, val isSupportPriorityOnQuality: Boolean,val isSupportDatabaseTransfer : Boolean,val isSupportAutoCut: Boolean = true,val isSupportHalfCut: Boolean = true, val isSupportCutPause : Boolean = false, val isSupportedModel: Boolean = true) {
    PT_E550W("PT-E550W", LBXPrinter.PT_E550W, PrinterInfo.Model.PT_E550W, ResourcesCompat.getDrawable(BrApplication.instance.resources, R.drawable.pt_e550w_128x128, BrApplication.instance.theme), LabelWidth.W24,false,true),
    PT_P750W("PT-P750W", LBXPrinter.PT_P750W, PrinterInfo.Model.PT_P750W, ResourcesCompat.getDrawable(BrApplication.instance.resources, R.drawable.pt_p750w_128x128, BrApplication.instance.theme), LabelWidth.W24,false,false),
    PT_P900W("PT-P900W", LBXPrinter.PT_P900W, PrinterInfo.Model.PT_P900W, ResourcesCompat.getDrawable(BrApplication.instance.resources, R.drawable.pt_p900w_128x128, BrApplication.instance.theme), LabelWidth.W36 ,true,false),
    PT_P950NW("PT-P950NW", LBXPrinter.PT_P950NW, PrinterInfo.Model.PT_P950NW, ResourcesCompat.getDrawable(BrApplication.instance.resources, R.drawable.pt_p950nw_128x128, BrApplication.instance.theme), LabelWidth.W36 ,true,false),
    PT_D800W("PT-D800W", LBXPrinter.PT_D800W, PrinterInfo.Model.PT_D800W, ResourcesCompat.getDrawable(BrApplication.instance.resources, R.drawable.pt_d800w_128x128, BrApplication.instance.theme), LabelWidth.W36,true,false),
    PT_E800W("PT-E800W", LBXPrinter.PT_E800W, PrinterInfo.Model.PT_E800W, ResourcesCompat.getDrawable(BrApplication.instance.resources, R.drawable.pt_e800w_128x128, BrApplication.instance.theme), LabelWidth.W36,true,false),
    PT_E850TKW("PT-E850TKW", LBXPrinter.PT_E850TKW, PrinterInfo.Model.PT_E850TKW, ResourcesCompat.getDrawable(BrApplication.instance.resources, R.drawable.pt_e850tkw_128x128, BrApplication.instance.theme), LabelWidth.W36,true,false),
    /**
     * Overrides the defaults with no auto cut, no half cut and cut pause supported, while
     * isSupportedModel stays true.
     */
    PT_E310BT("PT-E310BT", LBXPrinter.PT_E310BT, PrinterInfo.Model.PT_E310BT, ResourcesCompat.getDrawable(BrApplication.instance.resources, R.drawable.pt_e310bt_128x128, BrApplication.instance.theme), LabelWidth.W18,false,true,false,false,true),
    PT_E560BT("PT-E560BT", LBXPrinter.PT_E560BT, PrinterInfo.Model.PT_E560BT, ResourcesCompat.getDrawable(BrApplication.instance.resources, R.drawable.pt_e560bt_128x128, BrApplication.instance.theme), LabelWidth.W24,false,true),
    /**
     * Keeps auto cut but turns off half cut and cut pause.
     */
    PT_E720BT("PT-E720BT", LBXPrinter.PT_E720BT, PrinterInfo.Model.PT_E720BT, ResourcesCompat.getDrawable(BrApplication.instance.resources, R.drawable.pt_e720bt_128x128, BrApplication.instance.theme), LabelWidth.W24,false,false,true,false,false),
    PT_E920BT("PT-E920BT", LBXPrinter.PT_E920BT, PrinterInfo.Model.PT_E920BT, ResourcesCompat.getDrawable(BrApplication.instance.resources, R.drawable.pt_e920bt_128x128, BrApplication.instance.theme), LabelWidth.W36,false,false),
    ;

    companion object {
        /**
         * Returns null when no supported model has this core printer.
         */
        fun getPrintModel(corePrinter: LBXPrinter): PrinterModel? = supportedModelList.find { it.corePrinter == corePrinter }
        /**
         * Matching is by substring, so a name with extra text around "PT-E550W" still yields
         * PT_E550W. The first match in declaration order wins, and the result is null when nothing
         * matches.
         */
        fun getPrintModel(sdkModelName: String): PrinterModel? = supportedModelList.find { sdkModelName.contains(it.modelName) }
        /**
         * Compares against wifiDirectName, the part after the first hyphen, so any SSID containing
         * "E550W" yields PT_E550W. Returns null when no model matches.
         */
        fun getPrintModelFromWiDi(wifiDirectSSID: String): PrinterModel? = supportedModelList.find { wifiDirectSSID.contains(it.wifiDirectName) }

        /**
         * Fixed fallback model that is always PT_E550W.
         */
        val defaultPrinter: PrinterModel
            get() {
                return PT_E550W
            }

        /**
         * Built from values() filtered by isSupportedModel, so a constant declared with that flag
         * false is invisible to all three lookups above.
         */
        val supportedModelList: List<PrinterModel> = PrinterModel.values().filter { it.isSupportedModel }
        /**
         * This list and the two below are kept by hand and are not derived from the capability
         * flags, so a new model must be added to each one explicitly.
         */
        val bluetoothModelList : ArrayList<PrinterModel> = arrayListOf(PT_E310BT,PT_E560BT,PT_E720BT,PT_E920BT)
        val SupportGetSystemReportList : ArrayList<PrinterModel> = arrayListOf(PT_E310BT,PT_E560BT)
        val supportFirmUpdateModelList : ArrayList<PrinterModel> = arrayListOf(PT_E310BT,PT_E560BT,PT_E720BT,PT_E920BT)
    }

    /**
     * For "PT-E550W", the split gives ["PT", "E550W"] and the result is "E550W". A name without a
     * hyphen has no index 1, so the whole name is used.
     */
    val wifiDirectName = modelName.split("-").getOrElse(1) { modelName }

    /**
     * Each read constructs a new Printer, so store the result when it is needed repeatedly.
     */
    val spec: PrinterSpec
        get() {
            val printer = Printer()
            // The SDK's printerInfo is edited in place and assigned back, so the printer holds the
            // work path and model before printerSpec is read.
            printer.printerInfo.also {
                it.workPath = BrApplication.instance.printSDKWorkPath
                it.printerModel = sdkPrinter
                printer.printerInfo = it
            }
            return printer.printerSpec
        }

    /**
     * The when covers every constant with no else, so adding a constant stops compilation until
     * this check and the two below are extended.
     */
    val isPTP750W : Boolean
        get() {
            return when (this) {
                PT_P750W -> true
                PT_E550W,PT_P900W,PT_P950NW,PT_D800W,PT_E800W,PT_E850TKW,PT_E310BT,PT_E560BT,PT_E720BT,PT_E920BT -> false
            }
        }
    val isPTE720BTORPTE920BT : Boolean
        get() {
            return when (this) {
                PT_E920BT,PT_E720BT -> true
                PT_E550W,PT_P900W,PT_P950NW,PT_D800W,PT_E800W,PT_E850TKW,PT_E310BT,PT_E560BT,PT_P750W -> false
            }
        }
    val isPTE310BTORPTE560BT : Boolean
        get() {
            return when (this) {
                PT_E310BT,PT_E560BT -> true
                PT_E550W,PT_P900W,PT_P950NW,PT_D800W,PT_E800W,PT_E850TKW,PT_E720BT,PT_E920BT,PT_P750W -> false
            }
        }
}
