package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.net.Uri
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxDocument
import com.obvovan.ptouch.mobilecablelabeltool2.model.SaveType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets.SaveAsDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.DatabaseTextEditResult
import java.lang.ref.WeakReference

object EditLabelContracts {
    /**
     * Returns null when the activity is null or its presenter's interaction is not an
     * LbxInteractionOwner; otherwise only a weak handle, so holders never keep the interaction
     * alive.
     */
    fun getLbxOwnerFrom(activity: FragmentActivity?): WeakReference<LbxInteractionOwner>? {
        return activity?.let {
            // viewModels() on the activity yields the activity-scoped presenter, so every fragment
            // of this activity reaches the same instance.
            val presenter: EditLabelPresenter by activity.viewModels()

            // Safe cast: an interaction of another type gives null rather than throwing.
            val interaction = presenter.interaction as? LbxInteractionOwner

            interaction?.let { i -> WeakReference(i) }
        }
    }

    /**
     * Contract for the edit-label presenter; it holds the view weakly while interaction and router
     * are held strongly.
     */
    interface Presention {
        var interaction: Interaction?
        var view: WeakReference<PresentionCallback>?
        var router: Router?

        /**
         * Lifecycle hooks default to no-ops, so implementations override only the ones they need.
         */
        fun onCreate() {}
        fun onResume() {}
        fun onPause() {}
        fun onDestroy() {}

        // Function Setting
        fun onTapConfigureLabelButton()
        fun updateBindDataToObjects(isBindData: Boolean)

        // User Interface
        fun insertButtonDidTap()
        fun printButtonDidTap()
        fun undoButtonDidTap()
        fun redoButtonDidTap()
        fun objectDidSelect(type: ObjectType)
        fun objectDidDoubleTap(obj: LbxObject)
        fun objectDidDeselect()
        fun saveButtonDidTap()
        fun backButtonDidTap()
        fun helpButtonDidTap()
        fun databaseImportButtonDidTap()

        // Serialize Toolbar
        /**
         * Set the filePath of an associate database file.
         *
         * @param csvFile The path of the csv file.
         */
        fun createDatabaseFilePath(csvFile: Uri)

        /**
         * Clear cells selection.
         */
        fun clearSelectedCells()

        /**
         * Select column for column editable cells.
         *
         * @param columnName The name of column.
         */
        fun selectColumnCells(columnName: String)

        /**
         * lbx file edit by user action
         */
        fun lbxDidChangeByUserInteraction()

        /**
         * File Share did success
         */
        fun fileShareDidSuccess()

        /**
         * File Share did fail
         */
        fun fileShareDidFail()
    }

    interface PresentionCallback {
        val presenter: Presention
        fun scrollToObject()

        fun updateView(entity: EditLabelEntity)

        fun setLbxNeedDisplay()

        /**
         * Defaults isBeenAssigned to false; InteractionCallback.updateSelectedFieldName has no
         * default, so callers there must pass it.
         */
        fun updateSelectedFieldName(obj: LbxObject, isBeenAssigned: Boolean = false)
    }

    /**
     * The owner and presenter are held weakly and may be null or already cleared when used.
     */
    interface Interaction: ObjectSelectNotifier {
        var owner: WeakReference<LbxInteractionOwner>?
        var presenter: WeakReference<InteractionCallback>?

        fun setup() {}
        fun getCategoryName(): String

        fun deselectObject()
        fun lbxDidChange()
        fun undo()
        fun redo()

        fun closeDocument(force: Boolean)
        fun saveAs(fileName: String, isLbx: Boolean)
        fun overwriteSave()
        fun registerNotifications()
        fun unregisterNotifications()

        /**
         * Checks if the limit of saved lbx file is maximum.
         */
        fun checkSavedLbxFileMaxLimit()

        /**
         * Prepares the file for sharing.
         */
        fun setupSharedFile()

        /**
         * Clears the exported Fluke CSV file.
         */
        fun clearFlukeCSVFile()
        /**
         * Overload taking registerUndoPoint; it sits beside the no-argument lbxDidChange, so
         * implementations must provide both.
         */
        fun lbxDidChange(registerUndoPoint: Boolean)
    }

    interface InteractionCallback {
        fun lbxViewDidUpdate()
        fun updateView(entity: EditLabelEntity)
        fun documentDidClose()
        fun documentCloseDidFail()
        fun saveDidSucceed(count: Int)
        fun saveDidFail(errorType: SaveErrorType)
        fun lbxWarningDidHappen(type: EditLabelWarningType)
        fun labelStatusDidChange(entity: EditLabelEntity)
        fun selectedObjectDidChange(info: SelectedObjectInfo)
        fun updateSelectedFieldName(obj: LbxObject, isBeenAssigned: Boolean)
        /**
         * Show Serialize Tool Bar View.
         */
        fun showSerializeToolbarView()
    }

    /**
     * Selection state lives only in the document; these properties add no storage of their own.
     */
    interface LbxInteractionOwner: ObjectSelectNotifier {
        var supportSavedTypeList: List<SaveType>
        val document: LbxDocument
        /**
         * Assigning here writes straight through to document.selectedObjectList, so the document's
         * list and this one never diverge.
         */
        var selectedObjects: List<LbxObject>
            get() = document.selectedObjectList
            set(value) {
                document.selectedObjectList = value
            }
        var lastSelectedObjects: List<LbxObject>
            get() = document.lastSelectedObjects
            set(value) {
                document.lastSelectedObjects = value
            }

        /**
         * Children added here are the targets for selectedObjectDidChange and lbxDidUpdate
         * callbacks.
         */
        fun addChildInteractor(child: LbxInteractionChild)
        fun removeChildInteractor(child: LbxInteractionChild)

        fun lbxDidChange()
        fun lbxDidChange(registerUndoPoint: Boolean)

        /**
         * Loads CSV data and binds it to the objects.
         *
         * @param serializedData The [SerializeResult] for display database and serialize toolbar.
         */
        fun loadAndBindCSVData(serializedData: SerializeResult)

        /**
         * Show Serialize Tool Bar View.
         */
        fun showSerializeToolbarView()
    }

    /**
     * The callbacks default to no-ops; a child overrides only the events it handles.
     */
    interface LbxInteractionChild: LabelObjectOperationBase {
        fun selectedObjectDidChange(old: List<LbxObject>, new: List<LbxObject>) {}
        fun lbxDidUpdate() {}
        /**
         * Does nothing when owner is null or yields null, so a child can register after its owner
         * is gone without failing.
         */
        fun registerObjectSelectNotification() {
            owner?.get()?.addChildInteractor(this)
        }
        /**
         * Must pair with registerObjectSelectNotification; a child never unregistered stays in the
         * owner's list.
         */
        fun unregisterObjectSelectNotification() {
            owner?.get()?.removeChildInteractor(this)
        }
    }

    interface ObjectSelectNotifier {
        /**
         * Defaults: isInitialize false, isShowToast true; pass them explicitly during initial
         * binding if that should differ.
         */
        fun bindDataToObjects(isBindData: Boolean, isInitialize: Boolean = false, isShowToast: Boolean = true)
        fun notifyObjectSelectionChanged()
    }

    interface Router {
        /**
         * Weak, so the router does not keep a destroyed fragment alive; route calls must allow it
         * to be null.
         */
        var fragment: WeakReference<Fragment>?

        fun showImportDatabase(file: Uri, isConvert: Boolean)

        fun showEditObjectBarView(objectType: ObjectType)

        fun showEditDatabase(hasDatabase: Boolean)

        fun showPrintLabel()

        fun showInsertObject()

        fun showSelectClipartView()

        fun showSelectImageView()

        fun showEditBarcodeView(type: BarcodeInsertType)

        fun showInputTextView()

        fun showConfigureLabel(categoryName: String)

        fun showHelpView()

        fun showSaveAsAlert(listener: SaveAsDialogFragment.SaveAsDialogListener, hasDatabase: Boolean)

        fun showDuplicateFileNameMessage()

        fun showSaveFailedMessage()

        /**
         * Exactly one of the two callbacks is meant to run, chosen by the user in the alert.
         */
        fun showSaveComplexAlert(saveAs: () -> Unit, overwrite: () -> Unit)

        fun showSaveSucceededMessage()

        fun showSaveSucceededAndReachedMaxMessage()

        fun showShareFailedMessageAndFinishActivity()

        fun showWarningMessage(type: EditLabelWarningType)

        fun endActivity()

        /**
         * Show warning dialog which asks user to save for "unsaved changes" issue.
         *
         * @param listener Handle user behaviour event.
         */
        fun showUnsavedChangeAlert(listener: ErrorDialogFragment.ErrorDialogListener)

        /**
         * Hide 'Save As' dialog
         */
        fun hideSaveAsAlert()

        fun showSelectDatabaseType()

        fun hideSlideUpFragmentIfNeeded()

        /**
         * Show Serialize Tool Bar Fragment.
         *
         * @param textEditCallback Callback to pass event of [DatabaseTextEditResult].
         * @param serializeCallback Callback to pass event of [SerializeResult].
         */
        fun showSerializeToolbarView(
            textEditCallback: (DatabaseTextEditResult) -> Unit,
            serializeCallback: (SerializeResult) -> Unit
        )

        /**
         * Hide Serialize Tool Bar Fragment.
         */
        fun hideSerializeToolbar()

        /**
         * Clear cells selection.
         */
        fun clearSelectedCells()

        /**
         * Select column for column editable cells.
         *
         * @param columnName The name of column.
         */
        fun selectColumnCells(columnName: String)

        /**
         * Show warning dialog when some rows are not checked in the database.
         */
        fun showDatabaseRowNotCheckedDialog()
    }
}
