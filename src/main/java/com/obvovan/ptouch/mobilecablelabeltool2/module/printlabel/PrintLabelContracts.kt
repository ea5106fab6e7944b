/*
 * Declares the print-label screen's contracts as nested interfaces. Presention receives the
 * screen's events and owns an Interaction and a Router. The Interaction reports back through
 * InteractionCallback, and updates reach the screen through PresentionCallback. Back-references
 * (view, presenter, fragment) are weak, while interaction and router are held as plain nullable
 * references.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxDocument
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment.ErrorDialogListener
import java.lang.ref.WeakReference

object PrintLabelContracts {
    interface Presention {
        /**
         * Weak, so the presenter never keeps the view alive. It may be cleared or null when a
         * result arrives.
         */
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun printButtonDidTap(parameter: PrintLabelParameter, ranges: String)
        fun printerButtonDidTap()
        fun rollbackRange()
        fun allRecordDidChecked()
        fun rangeKeyboardDoneDidTap(ranges: String)
        fun cancelButtonDidTap(isPrinting: Boolean)
        fun numberingInfoDidChange(numberingInfo: NumberingInfo)
        /**
         * Lifecycle hooks default to empty bodies, so an implementation overrides only those it
         * needs.
         */
        fun onCreate() {}
        fun onDestroy() {}
        fun onResume() {}
    }

    interface PresentionCallback {
        val presenter: Presention
        fun updateView(entity: PrintLabelEntity)
        fun updateLabelNumber(number: Int)
        fun updateRangeAndLabelNumber(rangeStr: String, number: Int)
        fun updatePreviewImage(entity: PreviewImageJobEntity)
        /**
         * error defaults to null, so a progress update without an error can omit it.
         */
        fun updatePrintProgress(entity: PrintProgressEntity, error: String? = null)
    }

    interface Interaction {
        /**
         * Weak back-reference, so the Interaction does not keep its callback alive.
         */
        var presenter: WeakReference<InteractionCallback>?

        fun checkRanges(ranges: String): CheckRangeResult
        fun rollbackRange()
        fun changeToAllRecords()
        fun changeRanges(ranges: String)
        fun finalizeLabel()
        fun print(parameter: PrintLabelParameter, ranges: String)
        fun cancel()
        /**
         * Empty by default. Only implementations that need preparation override it.
         */
        fun setup() {}
        fun createNumberingPreview(numberingInfo: NumberingInfo)
    }

    interface InteractionCallback {
        fun previewImageJobDidChange(entity: PreviewImageJobEntity)
        fun printProgressDidChange(entity: PrintProgressEntity, error: String? = null)
        fun rangeDidChange(rangeStr: String, number: Int)
        fun labelNumberDidChange(number: Int)
        fun checkRangesDidFail(result: CheckRangeResult)
        fun printDidSuccess()
        fun printerOperationDidFail(errorMessage: String, callback: () -> Unit)
        fun printLabelEntityDidChange(entity: PrintLabelEntity)

        fun onPrinterLowBattery(errorMessage: String, listener: ErrorDialogListener)
    }

    interface Router {
        /**
         * Held weakly, so the Router does not keep the fragment alive. Calls must cope with a
         * cleared reference.
         */
        var fragment: WeakReference<Fragment>?
        fun endFragment()
        fun showReviewDialogIfNeeded()
        fun showSelectPrinter()
        fun showIncorrectRangeView()
        fun showIncorrectFormatView()
        fun showLowBatteryAlert(errorMessage: String, listener: ErrorDialogListener)
        fun showPrintErrorAlert(errorMessage: String, listener: ErrorDialogListener)
    }

    interface PrintImageProvider {
        val document: LbxDocument
    }
}
