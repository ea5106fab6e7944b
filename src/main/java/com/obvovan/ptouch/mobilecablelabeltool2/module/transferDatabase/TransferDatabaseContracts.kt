package com.obvovan.ptouch.mobilecablelabeltool2.module.transferDatabase

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxprinter.PrintError
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData
import java.lang.ref.WeakReference

object TransferDatabaseContracts {

    interface PresentionCallback {
        val presenter: Presention        // It reference to presenter
        fun updateView(isOnTransfer: Boolean)    // Update View with processing Transfer
    }

    interface Presention {
        /**
         * Held weakly so the presenter does not keep the view alive; the reference may be cleared.
         */
        var view: WeakReference<PresentionCallback>?    // reference to the PresentionCallback
        var interaction: Interaction?   // reference to the interactor
        var router: Router?          // reference to the router

        fun transferButtonDidTap(filePath: String)  // Sending transfer from file
        fun transferButtonDidTap(databaseDataList: List<DatabaseData>)  // Sending transfer from database data list
        fun transferButtonDidTap(filePathList: Array<String>) // Sending transfer from a list of files
        fun printerButtonDidTap()   // Printer button tapped
        fun closeButtonDidTap()     // Closing window
    }

    interface InteractionCallback {
        /**
         * isNonASCII defaults to false, so callers pass it only when it applies.
         */
        fun transferDidEnd(error: PrintError, isNonASCII: Boolean = false)     // Ending processing transfer
    }

    interface Interaction {
        /**
         * Weak back-reference, so the interactor does not keep its presenter alive.
         */
        var presenter: WeakReference<InteractionCallback>? // reference to the InteractionCallback

        /**
         * Empty default body, so implementers override it only when they need setup.
         */
        fun setup() {} // do nothing, but can override
        fun transferCSVFile(filePath: String)     // Sending transfer from file
        fun transferCSVFile(databaseDataList: List<DatabaseData>)     // Sending transfer from database data list
        fun transferCSVFile(filePathList: Array<String>) // Sending transfer from a list of files
    }

    interface Router {
        /**
         * Weak, so the router does not keep the fragment alive; it may be cleared.
         */
        var fragment: WeakReference<Fragment>?

        fun showSelectPrinter()   // Showing printer selection
        fun dismiss()             // Closing window
        fun showTransferResult(error: PrintError, isNonASCII: Boolean)    // Showing transfer result
    }
}
