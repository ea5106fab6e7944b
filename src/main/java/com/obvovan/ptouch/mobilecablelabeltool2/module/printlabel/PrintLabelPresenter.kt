/*
 * Relays events between the view, the interaction layer and the router: UI taps go to the
 * interaction or the router, and interaction callbacks are passed back to the view. The view is
 * held weakly and every collaborator is nullable, so a call is skipped silently when its target is
 * unset or the view has been collected. onCreate runs the interaction's setup and onDestroy
 * finalizes the label, so the interaction must be assigned before onCreate or setup never happens.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment

import java.lang.ref.WeakReference

class PrintLabelPresenter: ViewModel(), PrintLabelContracts.Presention, PrintLabelContracts.InteractionCallback {
    /**
     * The weak reference lets the view be garbage-collected while this ViewModel survives; once
     * get() returns null, view updates are dropped.
     */
    override var view: WeakReference<PrintLabelContracts.PresentionCallback>? = null
    override var interaction: PrintLabelContracts.Interaction? = null
    override var router: PrintLabelContracts.Router? = null

    // Lifecycle of presenter
    override fun onCreate() {
        interaction?.setup()
    }

    override fun onDestroy() {
        interaction?.finalizeLabel()
    }

    override fun printerButtonDidTap() {
        router?.showSelectPrinter()
    }

    override fun printButtonDidTap(parameter: PrintLabelParameter, ranges: String) {
        interaction?.print(parameter, ranges)
    }

    override fun numberingInfoDidChange(numberingInfo: NumberingInfo) {
        interaction?.createNumberingPreview(numberingInfo)
    }

    /**
     * While printing, only the job is cancelled and the screen stays open; otherwise the range
     * edits are rolled back before the fragment is closed.
     */
    override fun cancelButtonDidTap(isPrinting: Boolean) {
        if (isPrinting) {
            interaction?.cancel()
        } else {
            interaction?.rollbackRange()
            router?.endFragment()
        }
    }

    override fun rollbackRange() {
        interaction?.rollbackRange()
    }

    override fun printLabelEntityDidChange(entity: PrintLabelEntity) {
        view?.get()?.updateView(entity)
    }

    override fun printProgressDidChange(entity: PrintProgressEntity, error: String?) {
        view?.get()?.updatePrintProgress(entity, error)
    }

    override fun previewImageJobDidChange(entity: PreviewImageJobEntity) {
        view?.get()?.updatePreviewImage(entity)
    }

    /**
     * Closes the print screen first, then asks the router to show the review dialog, which the
     * router may decide to skip.
     */
    override fun printDidSuccess() {
        router?.endFragment()
        router?.showReviewDialogIfNeeded()
    }

    /**
     * Wraps the caller's callback so that it runs only after the user confirms the error dialog,
     * following the listener's default positive-click handling.
     */
    override fun printerOperationDidFail(errorMessage: String, callback: () -> Unit) {
        router?.showPrintErrorAlert(errorMessage, object : ErrorDialogFragment.ErrorDialogListener {
            override fun onDialogPositiveClick() {
                super.onDialogPositiveClick()
                callback.invoke()
            }
        })
    }

    override fun onPrinterLowBattery(errorMessage: String, listener: ErrorDialogFragment.ErrorDialogListener) {
        router?.showLowBatteryAlert(errorMessage, listener)
    }

    override fun rangeKeyboardDoneDidTap(ranges: String) {
        // A null result, from a missing interaction, falls into else and does nothing; only OK
        // applies the ranges, and the two error results each open their own view.
        when (interaction?.checkRanges(ranges)) {
            CheckRangeResult.OK -> interaction?.changeRanges(ranges)
            CheckRangeResult.IncorrectRange -> router?.showIncorrectRangeView()
            CheckRangeResult.IncorrectFormat -> router?.showIncorrectFormatView()
            else -> {}
        }
    }

    override fun checkRangesDidFail(result: CheckRangeResult) {
        when (result) {
            CheckRangeResult.IncorrectRange -> router?.showIncorrectRangeView()
            CheckRangeResult.IncorrectFormat -> router?.showIncorrectFormatView()
            else -> {}
        }
    }

    override fun labelNumberDidChange(number: Int) {
        view?.get()?.updateLabelNumber(number)
    }

    override fun allRecordDidChecked() {
        interaction?.changeToAllRecords()
    }

    override fun rangeDidChange(rangeStr: String, number: Int) {
        view?.get()?.updateRangeAndLabelNumber(rangeStr, number)
    }
}
