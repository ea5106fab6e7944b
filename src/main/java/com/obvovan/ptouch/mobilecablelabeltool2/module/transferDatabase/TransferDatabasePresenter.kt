/*
 * ViewModel that forwards the transfer screen's taps to the interactor, which runs the transfer,
 * or to the router. The transfer outcome comes back through the interactor's callback. Its three
 * references start null and are filled in by the router's assembleModule, so any tap before that
 * is dropped without effect by the safe calls.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.transferDatabase

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.lbxprinter.PrintError
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData
import java.lang.ref.WeakReference

/**
 * This class passes database transfer requests to the interaction and reports the result to the view and router
 */
class TransferDatabasePresenter : TransferDatabaseContracts.Presention, TransferDatabaseContracts.InteractionCallback, ViewModel() {
    override var router: TransferDatabaseContracts.Router? = null
    override var interaction: TransferDatabaseContracts.Interaction? = null
    override var view: WeakReference<TransferDatabaseContracts.PresentionCallback>? = null

    override fun transferButtonDidTap(databaseDataList: List<DatabaseData>) {
        interaction?.transferCSVFile(databaseDataList)
    }

    override fun transferButtonDidTap(filePath: String){
        interaction?.transferCSVFile(filePath)
    }

    override fun transferButtonDidTap(filePathList: Array<String>){
        interaction?.transferCSVFile(filePathList)
    }

    override fun printerButtonDidTap() {
        router?.showSelectPrinter()
    }

    override fun closeButtonDidTap() {
        router?.dismiss()
    }

    override fun transferDidEnd(error: PrintError, isNonASCII: Boolean) {
        // Passes false to the view, if it still exists, before the router reports the outcome.
        view?.get()?.updateView(false)
        router?.showTransferResult(error, isNonASCII)
    }
}
