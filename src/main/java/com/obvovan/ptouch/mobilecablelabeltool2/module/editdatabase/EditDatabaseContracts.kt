/*
 * Defines the contracts of the database-editing screen as four roles: a presenter, a view, an
 * interaction layer and a router. The presenter holds the view weakly and keeps the interaction
 * and router as nullable fields. Taps and cell focus events enter through the presenter, which can
 * ask the interaction for data work and the router for navigation. The interaction reports back
 * through its weak presenter reference, and the view offers matching update methods, such as
 * updateDatabase for databaseDidLoad.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase

import android.net.Uri
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.DatabaseTextEditResult
import java.lang.ref.WeakReference

object EditDatabaseContracts {

    /**
     * Callbacks the interaction uses to report loads, disconnects, generated file paths and
     * selection changes back to the presenter.
     */
    interface InteractionCallback {
        fun databaseDidLoad(entity: EditDatabaseEntity)
        fun databaseDidDisconnect()
        fun fileExportDidFail()
        fun transferFileDidCreate(filePath: String)
        fun exportFilePathDidCreate(filePath: String)
        fun convertDatabaseFile(filePath: String)
        fun convertButtonStateDidChange(isShowConvert: Boolean)
        fun assignStatusDidChange(linkedObjectCount: Int)
        fun selectColumnCells(columnName: String)
        /**
         * Implementations inherit the false default and cannot restate it in their overrides.
         */
        fun clearSelectedCells(isDeleteObject: Boolean = false)
    }

    interface Interaction : EditLabelContracts.LbxInteractionChild {
        /**
         * Held weakly so this reference does not keep the presenter alive; callers must expect
         * get() to return null once it is gone.
         */
        var presenter: WeakReference<InteractionCallback>?

        fun disconnectDatabase()

        fun loadAndBindCSVData(serializedData: SerializeResult)

        fun applySerializeResult(
            startCellPosition: CellPosition,
            result: SerializeResult
        )

        fun changeText(text: String, row: Int, column: Int)

        fun changeEnableRow(rowList: List<Int>)

        /**
         * The empty default body means implementations override it only when they need the
         * selected field name.
         */
        fun setup(selectedFieldName: String?) {}

        fun createDatabaseFilePath()

        fun createTransferFilePath()

        fun createExportFilePath()
    }

    interface PresentionCallback {
        val presenter: Presention

        fun updateDatabase(entity: EditDatabaseEntity)

        fun updateConvertButtonState(isShowConvert: Boolean)

        fun updateDatabaseLoading(isLoading: Boolean)

        fun updateAssignStatus(linkedObjectCount: Int)

        fun selectColumnCells(columnName: String)

        fun clearSelectedCells(isDeleteObject: Boolean = false)

        fun updateForcedSelection(isForced: Boolean)
    }

    interface Presention {
        /**
         * Weak for the same reason as the interaction's presenter; interaction and router are
         * plain nullable references.
         */
        var view: WeakReference<PresentionCallback>?

        var interaction: Interaction?

        var router: Router?

        fun onCreate(selectedFieldName: String?) {}

        fun onResume() {}

        fun onDestroy() {}

        fun disconnectButtonDidTap()

        fun databaseImportButtonDidTap()

        fun mergeFieldButtonDidTap()

        fun joinedFieldButtonDidTap()

        fun exportButtonDidTap()

        fun transferButtonDidTap()

        fun tableViewCellDidFocus(
            hasRange: Boolean,
            cellPosition: CellPosition,
            selectedFieldName: String?,
            isNewDatabase: Boolean
        )

        fun tableViewCellDidUnFocus()

        fun selectionDidChange(selectionList: List<Int>)

        fun convertButtonDidTap()
    }

    interface Router {
        /**
         * Weak so that the router does not extend the fragment's lifetime.
         */
        var fragment: WeakReference<Fragment>?

        fun collapsedDialog()

        fun expandDialog()

        fun hideSerializeToolbar()

        /**
         * The first callback receives direct text edits of cells. The second receives a
         * SerializeResult, the type that applySerializeResult and loadAndBindCSVData accept.
         */
        fun showSerializeToolbar(
            textEditCallback: (DatabaseTextEditResult) -> Unit,
            serializeCallback: (SerializeResult) -> Unit
        )

        fun showMergeField()

        fun showJoinedField()

        fun showShareSheet(filePath: String)

        fun showTransferDialog(filePath: String)

        fun showFailedExportMassage()

        /**
         * The picker answers with the chosen file's Uri, the same type that showImportDatabase
         * takes.
         */
        fun showDatabaseSelectPicker(callback: (Uri) -> Unit)

        fun showImportDatabase(file: Uri, isConvert: Boolean)

        fun endFragment()
    }
}
