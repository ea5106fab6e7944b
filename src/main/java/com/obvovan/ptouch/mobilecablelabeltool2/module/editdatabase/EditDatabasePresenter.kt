/*
 * Coordinates the database editing screen by passing taps and table events to a router, which
 * handles navigation and the serialize toolbar, and to an interaction, which handles data work.
 * The interaction reports back through the InteractionCallback methods, which forward each result
 * to the view or the router. The view is held weakly, and router and interaction are nullable
 * properties assigned from outside, so every call is a safe call that does nothing while unset.
 * onCreate registers for object-select notifications and onDestroy unregisters them, so the two
 * must be called as a pair. Most tap handlers hide the serialize toolbar before acting.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase

import android.net.Uri

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeOrientation

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditDatabasePresenter : ViewModel(), EditDatabaseContracts.Presention,
    EditDatabaseContracts.InteractionCallback {

    /**
     * Held weakly so the presenter does not keep the screen alive; once it is collected, view
     * updates are silently dropped.
     */
    override var view: WeakReference<EditDatabaseContracts.PresentionCallback>? = null
    override var router: EditDatabaseContracts.Router? = null
    override var interaction: EditDatabaseContracts.Interaction? = null

    /**
     * Setup runs before registering, so the interaction is prepared before any object-select
     * notification arrives.
     */
    override fun onCreate(selectedFieldName: String?) {
        router?.hideSerializeToolbar()
        interaction?.setup(selectedFieldName)
        interaction?.registerObjectSelectNotification()
    }

    override fun onDestroy() {
        interaction?.unregisterObjectSelectNotification()
    }

    override fun databaseDidLoad(entity: EditDatabaseEntity) {
        // Update Database.
        view?.get()?.updateDatabase(entity)
    }

    override fun selectionDidChange(selectionList: List<Int>) {
        // Setting enable row.
        interaction?.changeEnableRow(selectionList)
    }

    override fun disconnectButtonDidTap() {
        router?.hideSerializeToolbar()
        // Disconnect database
        interaction?.disconnectDatabase()
    }

    override fun mergeFieldButtonDidTap() {
        // Display MergeField selection view
        router?.collapsedDialog()
        router?.hideSerializeToolbar()
        router?.showMergeField()
    }

    override fun joinedFieldButtonDidTap() {
        // Display JoinedField selection view
        router?.hideSerializeToolbar()
        router?.showJoinedField()
    }

    override fun exportButtonDidTap() {
        // Create Export File Path
        router?.hideSerializeToolbar()
        interaction?.createExportFilePath()
    }

    override fun exportFilePathDidCreate(filePath: String) {
        // Share database data
        router?.showShareSheet(filePath)
    }

    /**
     * Wraps the local path as a file Uri and passes true to showImportDatabase, whereas the picker
     * path in databaseImportButtonDidTap passes false.
     */
    override fun convertDatabaseFile(filePath: String) {
        // File Convert
        router?.let {
            val fileUri = Uri.fromFile(File(filePath))
            it.showImportDatabase(fileUri, true)
        }
    }

    override fun fileExportDidFail() {
        // Failed Export Message
        router?.showFailedExportMassage()
    }

    override fun assignStatusDidChange(linkedObjectCount: Int) {
        // Change assign Status
        view?.get()?.updateAssignStatus(linkedObjectCount)
    }

    override fun convertButtonStateDidChange(isShowConvert: Boolean) {
        // Change Convert Button State
        view?.get()?.updateConvertButtonState(isShowConvert)
    }

    override fun transferFileDidCreate(filePath: String) {
        // Show Transfer Dialog
        router?.hideSerializeToolbar()
        router?.showTransferDialog(filePath)
    }

    override fun databaseDidDisconnect() {
        // Finish Edit Database View
        router?.hideSerializeToolbar()
        router?.endFragment()
    }

    override fun databaseImportButtonDidTap() {
        // Import Database View
        router?.hideSerializeToolbar()
        router?.showDatabaseSelectPicker {
            // Convert Database Data
            router?.showImportDatabase(it, false)
        }
    }

    /**
     * Wires the serialize toolbar with two callbacks: the first handles a typed cell edit, and the
     * second handles a serialize result. The dialog is expanded only for an existing database.
     */
    override fun tableViewCellDidFocus(
        hasRange: Boolean,
        cellPosition: CellPosition,
        selectedFieldName: String?,
        isNewDatabase: Boolean
    ) {
        if (!isNewDatabase) {
            router?.expandDialog()
        }
        // Display Serialize Toolbar
        router?.showSerializeToolbar({ databaseTextEditResult ->
            view?.get()?.updateDatabaseLoading(true)
            // With hasRange the target column is shifted one to the left, so an edit reported at
            // column 3 is written to column 2. The serialize path below applies the same offset.
            val col =
                if (hasRange) databaseTextEditResult.position.column - 1 else databaseTextEditResult.position.column
            interaction?.changeText(
                databaseTextEditResult.text,
                databaseTextEditResult.position.row,
                col
            )
            // Forced selection is turned on only when a new database's cell is cleared to empty
            // text; every other edit turns it off.
            view?.get()?.updateForcedSelection(isNewDatabase && databaseTextEditResult.text == "")
            interaction?.owner?.get()?.bindDataToObjects(true, false)

            // Undo History Clear
            interaction?.owner?.get()?.document?.clearUndoPoint(BrApplication.instance.applicationContext)
            // Setup runs again with the same field name after the undo points are cleared, so the
            // interaction reloads from the edited data.
            interaction?.setup(selectedFieldName)
        }, { serializeResult ->
            if (serializeResult.isRearrange && serializeResult.orientation == SerializeOrientation.Vertical) {
                interaction?.loadAndBindCSVData(serializeResult)
                router?.hideSerializeToolbar()
            } else {
                router?.hideSerializeToolbar()

                // Runs on the main dispatcher and waits 100 ms after the toolbar is hidden, then
                // shows loading, applies the result from the possibly shifted start cell, and
                // rebinds objects.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(100)
                    view?.get()?.updateDatabaseLoading(true)

                    val startCellPosition =
                        if (hasRange) CellPosition(
                            cellPosition.row,
                            cellPosition.column - 1
                        ) else cellPosition
                    interaction?.applySerializeResult(startCellPosition, serializeResult)
                    interaction?.owner?.get()?.bindDataToObjects(true, false)
                }
            }
        })
    }

    override fun tableViewCellDidUnFocus() {
        // Hide Serialize Toolbar
        router?.hideSerializeToolbar()
    }

    override fun convertButtonDidTap() {
        // Create Convert Database Path
        interaction?.createDatabaseFilePath()
    }

    override fun transferButtonDidTap() {
        // Create File Cache Path
        interaction?.createTransferFilePath()
    }

    override fun selectColumnCells(columnName: String) {
        view?.get()?.selectColumnCells(columnName)
    }

    override fun clearSelectedCells(isDeleteObject: Boolean) {
        view?.get()?.clearSelectedCells(isDeleteObject)
    }
}
