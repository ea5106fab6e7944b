/*
 * Turns edit-label screen events into calls on the interaction layer or the router, and turns
 * interaction results back into view updates, dialogs and navigation. Taps arrive through the
 * Presention methods, while the InteractionCallback methods report label status, save results,
 * selection changes and document closing. The last reported EditLabelEntity is cached here and
 * decides whether save, undo and redo taps do anything. onCreate sets up the interaction and
 * subscribes to notifications, and onDestroy unsubscribes and cancels any pending delayed insert
 * work.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.isEditable
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType
import com.obvovan.ptouch.mobilecablelabeltool2.model.SaveType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets.SaveAsDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditLabelPresenter: ViewModel(), EditLabelContracts.Presention, EditLabelContracts.InteractionCallback {
    override var interaction: EditLabelContracts.Interaction? = null
    /**
     * Held weakly, so each view call goes through get() and is skipped once the view has been
     * collected.
     */
    override var view: WeakReference<EditLabelContracts.PresentionCallback>? = null
    override var router: EditLabelContracts.Router? = null
    /**
     * Stays null until the first labelStatusDidChange. Until then, save, undo and redo taps do
     * nothing because each check compares the nullable result with true.
     */
    private var entity: EditLabelEntity? = null
    /**
     * Makes the saved-file limit check run only on the first onCreate of this ViewModel instance,
     * not on later recreations.
     */
    private var isFirstAppear = true
    private var insertJob: Job? = null

    override fun onCreate() {
        interaction?.setup()
        interaction?.registerNotifications()
        if (isFirstAppear) {
            interaction?.checkSavedLbxFileMaxLimit()
            isFirstAppear = false
        }
    }

    override fun onDestroy() {
        // Stops a pending delayed deselect from touching the interaction or router after teardown,
        // since the job runs in its own scope rather than one tied to this ViewModel.
        insertJob?.cancel()
        insertJob = null
        interaction?.unregisterNotifications()
    }

    override fun saveButtonDidTap() {
        // With both New and Override supported the user picks between them. With only New it goes
        // straight to save-as. With only Override, or an empty list, the tap does nothing.
        if (entity?.supportSaveTypeList?.containsAll(listOf(SaveType.New, SaveType.Override)) == true) {
            router?.showSaveComplexAlert({ saveAsDidSelect() }, { interaction?.overwriteSave() })
        } else if (entity?.supportSaveTypeList?.contains(SaveType.New) == true) {
            saveAsDidSelect()
        }
    }

    private fun saveAsDidSelect() {
        val listener = object : SaveAsDialogFragment.SaveAsDialogListener {
            override fun onSaveClick(name: String, isLbx: Boolean) {
                interaction?.saveAs(name, isLbx)
            }
        }
        // Checked again because this also runs from the choice dialog's callback, after the entity
        // may have been replaced. Without New support it shows the saved-file count warning
        // instead.
        if (entity?.supportSaveTypeList?.contains(SaveType.New) == true) {
            // The second argument is true when the label has no database, or when no entity has
            // been received.
            router?.showSaveAsAlert(listener, !(entity?.hasDatabase ?: false))
        } else {
            router?.showWarningMessage(EditLabelWarningType.SavedFileCountLimit)
        }
    }

    override fun printButtonDidTap() {
        val hasLinkedObject = interaction?.owner?.get()?.document?.lbx?.sheet?.databaseManager?.hasLinkedObject
        val checkedDataIsEmpty = interaction?.owner?.get()?.document?.enableDatabaseRowList?.isEmpty()
        // The not-checked dialog appears only when linked objects exist and the checked-row list
        // is empty. A null anywhere in either chain falls through to printing.
        if (hasLinkedObject == true && checkedDataIsEmpty == true) {
            router?.showDatabaseRowNotCheckedDialog()
        } else {
            router?.showPrintLabel()
        }
    }

    override fun insertButtonDidTap() {
        router?.showInsertObject()
        // Cancelling first means repeated taps restart the 300 ms wait instead of stacking jobs.
        // After the wait, the selection is cleared and the slide-up panel is hidden behind the
        // insert screen.
        insertJob?.cancel()
        insertJob = CoroutineScope(Dispatchers.Main).launch {
            delay(300)
            interaction?.deselectObject()
            router?.hideSlideUpFragmentIfNeeded()
        }
    }

    override fun backButtonDidTap() {
        interaction?.closeDocument(false)
    }

    override fun databaseImportButtonDidTap() {
        router?.showSelectDatabaseType()
    }

    override fun createDatabaseFilePath(csvFile: Uri) {
        router?.showImportDatabase(csvFile, false)
    }


    override fun undoButtonDidTap() {
        if (entity?.canUndo == true) {
            interaction?.undo()
        }
    }

    override fun redoButtonDidTap() {
        if (entity?.canRedo == true) {
            interaction?.redo()
        }
    }

    override fun onTapConfigureLabelButton() {
        // Falls back to an empty category name when there is no interaction or it returns null.
        val categoryName = interaction?.getCategoryName() ?: ""
        router?.showConfigureLabel(categoryName)
    }

    override fun lbxViewDidUpdate() {
        view?.get()?.scrollToObject()
        view?.get()?.setLbxNeedDisplay()
    }

    override fun labelStatusDidChange(entity: EditLabelEntity) {
        this.entity = entity
        view?.get()?.updateView(entity)
        // The database editing entry is re-evaluated on every status change, so it follows
        // hasDatabase as it changes.
        router?.showEditDatabase(entity.hasDatabase)
    }

    override fun saveDidSucceed(count: Int){
        router?.hideSaveAsAlert()
        // Compares the new saved count with the configured maximum. With a limit of 10, the tenth
        // save shows the reached-max message and the ninth shows the plain success message.
        if (count == BrApplication.instance.resources.getInteger(R.integer.max_save_label_count)) {
            router?.showSaveSucceededAndReachedMaxMessage()
        } else {
            router?.showSaveSucceededMessage()
        }
    }

    override fun saveDidFail(errorType: SaveErrorType){
        when (errorType) {
            // A duplicate name leaves the save-as dialog open so a new name can be typed, while
            // the count-limit and unknown errors close it first. Any other error type is ignored.
            SaveErrorType.DuplicateFileName -> router?.showDuplicateFileNameMessage()
            SaveErrorType.OutOfFileCount -> {
                router?.hideSaveAsAlert()
                router?.showWarningMessage(EditLabelWarningType.SavedFileCountLimit)
            }
            SaveErrorType.Unknown -> {
                router?.hideSaveAsAlert()
                router?.showSaveFailedMessage()
            }
            else -> {}
        }
    }

    override fun selectColumnCells(columnName: String) {
        router?.selectColumnCells(columnName)
    }

    override fun clearSelectedCells() {
            router?.clearSelectedCells()
    }
    
    override fun objectDidDoubleTap(obj: LbxObject) {
        when (obj.objectType) {
            ObjectType.TEXT -> {
                // Text whose link status is not editable ignores the double tap.
                if (!obj.linkStatus.isEditable()) return
                router?.showInputTextView()
            }
            ObjectType.CLIPART -> {
                router?.showSelectClipartView()
            }
            ObjectType.IMAGE -> {
                router?.showSelectImageView()
            }
            ObjectType.BARCODE -> {
                // Returns silently if the object is not a Barcode or has no protocol, so no editor
                // opens.
                val barcode = obj as? Barcode ?: return
                val protocol = barcode.protocol ?: return
                val type = BarcodeInsertType.valueFrom(protocol)
                router?.showEditBarcodeView(type)
            }
            else -> {
            }
        }
    }
    
    override fun fileShareDidFail() {
        router?.showShareFailedMessageAndFinishActivity()
    }

    override fun fileShareDidSuccess() {
        interaction?.setupSharedFile()
    }

    override fun documentCloseDidFail() {
        // Only the positive button retries closing with true. Otherwise the document stays open.
        router?.showUnsavedChangeAlert(object : ErrorDialogFragment.ErrorDialogListener {
            override fun onDialogPositiveClick() {
                super.onDialogPositiveClick()
                interaction?.closeDocument(true)
            }
        })
    }

    override fun documentDidClose() {
        // Clears the CSV data before ending the activity.
        interaction?.clearFlukeCSVFile()
        router?.endActivity()
    }

    override fun lbxWarningDidHappen(type: EditLabelWarningType) {
        router?.showWarningMessage(type)
    }

    override fun objectDidSelect(type: ObjectType) {
        // The selected type is not used here; selection changes only trigger a notification.
        interaction?.notifyObjectSelectionChanged()
    }

    override fun selectedObjectDidChange(info: SelectedObjectInfo) {
        router?.showEditObjectBarView(info.objectType)
    }

    override fun objectDidDeselect() {
        router?.hideSlideUpFragmentIfNeeded()
        interaction?.notifyObjectSelectionChanged()
    }

    override fun lbxDidChangeByUserInteraction() {
        interaction?.lbxDidChange()
    }

    override fun helpButtonDidTap() {
        router?.showHelpView()
    }

    override fun updateBindDataToObjects(isBindData: Boolean) {
        interaction?.bindDataToObjects(isBindData, false)
    }

    override fun showSerializeToolbarView() {
        router?.showSerializeToolbarView({viewData ->
            val dbText = if (viewData.text.isEmpty()) " " else viewData.text.toString()
            val document = interaction?.owner?.get()?.document
            // Writes a one-column CSV to the shared cache path and connects it as a new database.
            // If the file cannot be made, the connect step is skipped, but binding and the rest
            // still run.
            val emptyCSVFile = document?.makeEmptyCSV(dbText, cachePath)
            emptyCSVFile?.let {
                document?.connectDatabase(it, false, DatabaseType.New)
            }
            interaction?.owner?.get()?.bindDataToObjects(true, false)
            // Clearing the undo point after binding keeps the database attachment from being
            // undone as a normal edit, and lbxDidChange(false) then refreshes the label.
            interaction?.owner?.get()?.document?.clearUndoPoint(BrApplication.instance.applicationContext)
            interaction?.owner?.get()?.lbxDidChange(false)
            router?.hideSerializeToolbar()
        }, {serializedData ->
            interaction?.owner?.get()?.loadAndBindCSVData(serializedData)
            interaction?.owner?.get()?.document?.clearUndoPoint(BrApplication.instance.applicationContext)
            interaction?.owner?.get()?.lbxDidChange(false)
            router?.hideSerializeToolbar()
        })
    }

    override fun updateSelectedFieldName(obj: LbxObject, isBeenAssigned: Boolean) {
        view?.get()?.updateSelectedFieldName(obj, isBeenAssigned)
    }

    override fun updateView(entity: EditLabelEntity) {
        view?.get()?.updateView(entity)
    }

    companion object {
        /**
         * Resolved once when the companion object is first used, so every serialize action reuses
         * and overwrites this single temp CSV file.
         */
        val cachePath = File(BrApplication.instance.externalCacheDir, "database/temp.csv")
    }
}
