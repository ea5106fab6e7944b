/*
 * Drives the editing of one label document. An LbxDocument is built fresh from the stored printer
 * preferences or opened from a file, and its first state becomes an undo point. Edits, undo, redo,
 * saves and database binding all run through this class, and the results go back to the presenter
 * and to registered child interactors. Both are held through weak references, so only listeners
 * still alive are told. Saving checks the saved-label directory for duplicate names and a
 * file-count limit before the document writes a plain .lbx folder or an .lbxs folder. Binding
 * links CSV fields to text, barcode and cable-cell objects in turn, then clears the undo history.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.content.Context
import android.net.Uri

import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.bolap.GALabelEditEvent
import com.obvovan.ptouch.bolap.ImportLbxFileEventInfo
import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.DatabaseManager
import com.obvovan.ptouch.lbxwrapper.FontEffect
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.LbxShowMode
import com.obvovan.ptouch.lbxwrapper.LinkState
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.CategoryLabelWidthManager
import com.obvovan.ptouch.mobilecablelabeltool2.model.Common
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType
import com.obvovan.ptouch.mobilecablelabeltool2.model.FileName
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxDocument
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxOpenType
import com.obvovan.ptouch.mobilecablelabeltool2.model.SaveType
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.DocumentChangeType
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.PrintLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeOrientation
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData

import java.io.File
import java.lang.ref.WeakReference

/**
 * A null url starts a new label from preferences; otherwise the document is opened from url.
 * templateCategoryData is handed straight to the LbxDocument.
 */
class LbxInteractor(url: Uri? = null, templateCategoryData: TemplateCategoryData? = null) : EditLabelContracts.Interaction,
    EditLabelContracts.LbxInteractionOwner,
    PrintLabelContracts.PrintImageProvider,
    BolapEventInfoSendable {
    companion object {
        /**
         * Threshold for cable linking. selectCableObjectAt does nothing once its count reaches
         * this value. With no selected cell, every cell is linked only when fewer than this many
         * linkable cells exist.
         */
        private const val OBJECT_CABLE_SIZE = 2
    }

    /**
     * Weak references to child interactors. addChildInteractor replaces the whole list when it
     * prunes cleared references, so this is a var.
     */
    private var childList: MutableList<WeakReference<EditLabelContracts.LbxInteractionChild>> = ArrayList()

    /** The presenter which receives the interaction results. */
    override var presenter: WeakReference<EditLabelContracts.InteractionCallback>? = null

    /**
     * loadAndBindCSVData and getColumnNumber act on the owner's document rather than on
     * this.document, and do nothing useful once the owner is gone.
     */
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null

    override val document = LbxDocument(templateCategoryData)

    /**
     * Assigned in init from where the file lives, widened to New plus Override after each
     * successful save, and reported to the presenter in every EditLabelEntity.
     */
    override var supportSavedTypeList: List<SaveType>

    init {
        // The undo limit is set before any undo point is registered below.
        document.undoManager.setMaxNumberOfUndo(BrApplication.instance.resources.getInteger(R.integer.max_undo_count))
        // New label: the printer comes from the stored model, with zero margin and auto length.
        // The width is the stored label width if one exists, otherwise the model's default width.
        if (null == url) {
            document.printer = AppPreferences.Printer.Model.value
            document.margin = 0f
            document.isAutoLength = true
            document.labelWidth =
                if (AppPreferences.Label.Width.exists) AppPreferences.Label.Width.value else AppPreferences.Printer.Model.value
                    .defaultLabelWidth
        } else {
            // After opening, the undo history is cleared so that loading the file is not itself
            // undoable. The sheet is then shown in mono mode.
            document.open(url)
            val context = BrApplication.instance.applicationContext
            document.clearUndoPoint(context)
            document.lbx.setShowMode(LbxShowMode.Mono)
        }
        //編集履歴用ディレクトリを掃除
        document.cleanEditHistoryDir(BrApplication.instance)
        //再生成前にまずはUNDOポイントを登録する。（最初の画面状態をUndoポイントとする）
        document.registerUndoPoint(BrApplication.instance)
        // One edit event is logged per interactor, with the source taken from the document's open
        // type.
        EventLogger.storeLabelEditEvent(
            AppPreferences.Printer.extractDeviceEventInfo(),
            GALabelEditEvent(document.lbxOpenType.toGAEditSource())
        )
        // Only files classified as saved labels may be overwritten. Print-log files and documents
        // without a file URI offer New only.
        supportSavedTypeList = when (getSavedFilesType()) {
            null -> listOf(SaveType.New)
            SavedFilesType.SavedLabel -> listOf(SaveType.New, SaveType.Override)
            SavedFilesType.PrintLog -> listOf(SaveType.New)
        }
    }

    /**
     * Null for a document that has no file URI, such as a new label. Otherwise the path is
     * classified by SavedFilesType.
     */
    private fun getSavedFilesType(): SavedFilesType? {
        val path = document.fileUri ?: return null
        return SavedFilesType.valueFromChildFilePath(path)
    }

    /**
     * Re-applies the stored printer, then pushes a full status and view refresh. It also runs
     * after every successful save.
     */
    override fun setup() {
        updatePrinterToAppPreferences()
        notifyDidUpdate()
    }

    /**
     * Returns silently when the save directory or its listing cannot be obtained. Files in
     * subfolders are counted too. With a limit of 100 and 100 files found, the warning is raised.
     */
    override fun checkSavedLbxFileMaxLimit() {
        val saveDir = runCatching { SavedFilesType.SavedLabel.getSaveDirectory() }.getOrNull()
            ?: return
        if ((runCatching { saveDir.findLbxFiles(includeSubfolders = true) }.getOrNull()?.size ?: return) >= BrApplication.instance
                .resources.getInteger(R.integer.max_save_label_count)
        ) {
            presenter?.get()?.lbxWarningDidHappen(EditLabelWarningType.SavedFileCountLimit)
        }
    }

    override fun registerNotifications() {
        // A printer change refits the document and notifies without adding an undo point;
        // updatePrinterToAppPreferences clears the undo history when the model differs.
        AppPreferences.Printer.Model.registerOnAppPreferenceChangeListener {
            updatePrinterToAppPreferences()
            lbxDidChange(false)
        }
    }

    /**
     * Counterpart of registerNotifications, which should be called before it.
     */
    override fun unregisterNotifications() {
        AppPreferences.Printer.Model.unregisterOnAppPreferenceChangeListener()
    }

    private fun updatePrinterToAppPreferences() {
        // With no stored model, the document keeps its printer, width and undo history.
        if (!AppPreferences.Printer.Model.exists) return
        val originalLabelWidth = document.labelWidth
        val originalLabelLength = document.labelLength
        val originalLabelPrinter = document.printer
        document.printer = AppPreferences.Printer.Model.value

        // Only cable-wizard and template documents are moved to their category's default width for
        // the new model. Every other open type keeps its current width.
        document.labelWidth = when (document.lbxOpenType) {
            is LbxOpenType.CableWizard, is LbxOpenType.Template -> {
                CategoryLabelWidthManager.getDefaultLabelWidth(
                    categoryName = getCategoryName(),
                    model = AppPreferences.Printer.Model.value.corePrinter,
                    labelWidth = document.labelWidth
                )
            }
            else -> document.labelWidth
        }


        // Either the width or the length differs from the values taken before the printer was
        // applied, so the presenter is told that the layout was adapted.
        if ((originalLabelWidth !== document.labelWidth) || (originalLabelLength != document.labelLength)) {
            presenter?.get()?.lbxWarningDidHappen(EditLabelWarningType.LabelLayoutForcedAdaption)
        }
        // Clear undos if printer model changed
        if (originalLabelPrinter !== document.printer) {
            document.clearUndoPoint(BrApplication.instance.applicationContext)
        }
    }

    /**
     * For a file shared into the app: one import is logged, and the document is marked changed so
     * closing asks to save. A file whose recorded app name does not contain this package name
     * triggers the layout-adaptation warning.
     */
    override fun setupSharedFile() {
        EventLogger.storeImportLbxEvent(
            AppPreferences.Printer.extractDeviceEventInfo(),
            ImportLbxFileEventInfo(1)
        )
        document.updateChangeCount(DocumentChangeType.Done)
        val appName = document.lbx.appName
        val packageName = BrApplication.instance.applicationContext.packageName
        if (!appName.contains(packageName)) {
            presenter?.get()?.lbxWarningDidHappen(EditLabelWarningType.LabelLayoutForcedAdaption)
        }
    }

    /**
     * The selection is emptied before the document state is replaced, so no stale objects stay
     * selected. Children then hear of the cleared selection before the full refresh.
     */
    override fun undo() {
        selectedObjects = listOf()
        document.undo()
        notifyObjectSelectionChanged()
        notifyDidUpdate()
    }

    override fun redo() {
        selectedObjects = listOf()
        document.redo()
        notifyObjectSelectionChanged()
        notifyDidUpdate()
    }

    /**
     * The name is the last path segment without ".lbx", so ".../Label1.lbx" gives "Label1". The
     * file name is removed from the path to get its folder. If that folder holds any .lbxs file,
     * the save uses the .lbxs format; otherwise it uses .lbx. Returns silently when the document
     * has no file URI.
     */
    override fun overwriteSave() {
        val saveFileName = document.fileUri?.lastPathSegment ?: return
        val saveName: String = saveFileName.removeSuffix(".lbx")
        saveProcess(saveName, SaveType.Override, !hasLbxsFile(document.fileUri?.lastPathSegment?.let {
            document.fileUri?.path?.removeSuffix(
                it
            )
        }))
    }

    /**
     * An empty name is replaced by the current default file name. The format follows isLbx.
     */
    override fun saveAs(fileName: String, isLbx: Boolean) {
        val saveFileName = fileName.ifEmpty {
            FileName.currentDefaultFileName(BrApplication.instance.applicationContext)
        }
        saveProcess(saveFileName, SaveType.New, isLbx)
    }

    /**
     * Checks run in order: save directory, duplicate name (New only), file count (New only), then
     * the write. Any failure to list the directory aborts without a callback. Overwrites skip both
     * checks.
     */
    private fun saveProcess(fileName: String, saveType: SaveType, isLbx: Boolean) {
        val saveDir =
            runCatching { SavedFilesType.SavedLabel.getSaveDirectory() }.getOrNull()
                ?: return
        val saveFileUri = saveDir.path.path ?: return
        // Names of .lbxs entries at every depth, used for the duplicate check in the .lbxs format.
        val allLbxsFiles: MutableSet<String> =
            saveDir.findFiles(true).filter { it.name.endsWith(".lbxs") }.map { it.name }.toMutableSet()
        // .lbx names, skipping files that sit inside an .lbxs folder. A file with no parent
        // directory is skipped too, since null == false is false.
        val allLbxFiles: MutableSet<String> =
            saveDir.findFiles(true).filter {
                it.parentDirectory?.name?.endsWith(".lbxs") == false
                        && it.name.endsWith(".lbx")
            }.map {
                it.name
            }.toMutableSet()
        val hasLbxFile = allLbxFiles.contains("$fileName.lbx")
        val hasLbxsFile = allLbxsFiles.contains("$fileName.lbxs")
        // Duplicates are checked per format. Saving "Label1" as .lbx conflicts only with an
        // existing Label1.lbx, and saving as .lbxs only with Label1.lbxs.
        if (saveType == SaveType.New && ((hasLbxFile && isLbx) || (hasLbxsFile && !isLbx))) {
            presenter?.get()?.saveDidFail(SaveErrorType.DuplicateFileName)
            return
        }
        val lbxCount =
            runCatching { saveDir.findLbxFiles(includeSubfolders = true) }.getOrNull()?.size
                ?: return
        // A New save is refused once the count reaches the limit. Overwriting never changes the
        // count, so it is not checked.
        if (saveType == SaveType.New && lbxCount >= BrApplication.instance.resources.getInteger(R.integer.max_save_label_count)) {
            presenter?.get()?.saveDidFail(SaveErrorType.OutOfFileCount)
            return
        }
        when (isLbx) {
            true -> {
                // An overwrite writes to the current file's folder, which is the path minus its
                // last segment. A new save writes to a folder named after the file under the save
                // directory.
                val overwriteFilePath = when (saveType == SaveType.Override) {
                    true -> document.fileUri?.path?.let {
                        Uri.parse(
                            it.removeSuffix(document.fileUri?.lastPathSegment ?: "")
                        )
                    }
                    else -> null
                }
                val saveFilePath = overwriteFilePath ?: Uri.parse("$saveFileUri/$fileName/")

                // On success the change count is cleared, overwrite is enabled, and the new total
                // is reported (0 if the listing fails). setup then refreshes the status, which
                // also re-applies the stored printer.
                document.save(saveFilePath) { isSuccess ->
                    when (isSuccess) {
                        true -> {
                            document.updateChangeCount(DocumentChangeType.Cleared)
                            supportSavedTypeList = listOf(SaveType.New, SaveType.Override)

                            presenter?.get()?.saveDidSucceed(
                                runCatching {
                                    saveDir.findLbxFiles(
                                        includeSubfolders = true
                                    )
                                }.getOrNull()?.size ?: 0
                            )
                            setup()
                        }
                        false -> {
                            presenter?.get()?.saveDidFail(SaveErrorType.Unknown)
                        }
                    }
                }
            }
            false -> {
                val overwriteFilePath = when (saveType == SaveType.Override) {
                    true -> document.fileUri?.path?.let {
                        Uri.parse(
                            it.removeSuffix(document.fileUri?.lastPathSegment ?: "")
                        )
                    }
                    else -> null
                }
                // Same flow as the .lbx branch. The only difference is that a new save targets a
                // folder ending in ".lbxs".
                val saveFilePath = overwriteFilePath ?: Uri.parse("$saveFileUri/$fileName.lbxs/")
                document.save(saveFilePath) { isSuccess ->
                    when (isSuccess) {
                        true -> {
                            document.updateChangeCount(DocumentChangeType.Cleared)
                            supportSavedTypeList = listOf(SaveType.New, SaveType.Override)

                            presenter?.get()?.saveDidSucceed(
                                runCatching {
                                    saveDir.findLbxFiles(
                                        includeSubfolders = true
                                    )
                                }.getOrNull()?.size ?: 0
                            )
                            setup()
                        }
                        false -> {
                            presenter?.get()?.saveDidFail(SaveErrorType.Unknown)
                        }
                    }
                }
            }
        }

    }


    /**
     * True only for an existing directory that directly holds at least one regular file ending in
     * ".lbxs", in any case. A null path, a missing path, a non-directory or a failed listing all
     * give false.
     */
    private fun hasLbxsFile(path: String?): Boolean {
        val has = path?.let {
            File(it).let {
                if (!it.exists() || !it.isDirectory) false else
                    it.listFiles { file: File ->
                        file.isFile && file.name.endsWith(".lbxs", true)
                    }?.isEmpty() == false
            }
        } ?: false
        return has
    }

    /**
     * force clears the change count first, so a forced close always reports documentDidClose.
     * Otherwise unsaved changes make the close fail.
     */
    override fun closeDocument(force: Boolean) {
        if (force) document.updateChangeCount(DocumentChangeType.Cleared)
        if (document.hasUnsavedChanges) {
            presenter?.get()?.documentCloseDidFail()
        } else {
            presenter?.get()?.documentDidClose()
        }
    }

    override fun lbxDidChange() {
        lbxDidChange(true)
    }

    /**
     * Cables are resized before the undo snapshot so the snapshot holds their new size. The change
     * count is updated after children have been notified.
     */
    override fun lbxDidChange(registerUndoPoint: Boolean) {
        // ケーブルオブジェクトのサイズを更新
        document.lbx.sheet.objectManager.objectList.filterIsInstance<Cable>().forEach { it.updateSize() }
        if (registerUndoPoint) document.registerUndoPoint(BrApplication.instance)
        notifyDidUpdate()
        // Mark the document as changed.
        document.updateChangeCount(DocumentChangeType.Done)
    }

    /**
     * Clearing the selection is not an edit, so no undo point is added.
     */
    override fun deselectObject() {
        document.selectedObjectList = listOf()
        notifyObjectSelectionChanged()
        lbxDidChange(false)
    }

    /**
     * Removes the entries of a folder inside the app's private "CSV" directory, named through
     * Common.projectToFilename. A missing folder lists as null and nothing happens. File.delete
     * does not remove non-empty subfolders.
     */
    override fun clearFlukeCSVFile() {
        val prefixKey = "CSVFile"
        val csvFilePathCache = File(
            BrApplication.instance.getDir("CSV", Context.MODE_PRIVATE),
            Common.projectToFilename(prefixKey)
        )
        csvFilePathCache.listFiles()?.forEach {
            if (it.exists()) it.delete()
        }
    }

    /**
     * Children get both the previous and the current selection. The presenter hears only when
     * something is selected, and then only the first object's type.
     */
    override fun notifyObjectSelectionChanged() {
        childList.forEach { weakRef ->
            weakRef.get()?.selectedObjectDidChange(lastSelectedObjects, selectedObjects)
        }
        selectedObjects.firstOrNull()?.objectType?.let { objectType ->
            presenter?.get()?.selectedObjectDidChange(SelectedObjectInfo(objectType))
        }
    }

    private fun notifyDidUpdate() {
        // When the sheet reports no database, the document is disconnected before the status
        // snapshot below is built.
        if (!document.lbx.sheet.databaseManager.hasDatabase) document.disConnectDatabase()
        notifyObjectParameterDidChange(false)
        childList.forEach { weakRef ->
            weakRef.get()?.lbxDidUpdate()
        }
    }

    private fun notifyObjectParameterDidChange(selectionChanged: Boolean) {
        // A snapshot of database, numbering, width, undo/redo and save-type state, rebuilt from
        // the document on every call.
        presenter?.get()?.labelStatusDidChange(
            EditLabelEntity(
                hasDatabase = document.lbx.sheet.databaseManager.hasDatabase,
                hasNumbering = document.lbx.sheet.objectManager.hasNumberingObject(),
                labelWidth = document.labelWidth,
                canUndo = document.undoManager.canUndo,
                canRedo = document.undoManager.canRedo,
                supportSaveTypeList = supportSavedTypeList
            )
        )
        notifyViewDidChange()
    }


    /**
     * Acts only when isBindData is true. While initializing, zip, print-log and saved-label
     * documents are left unbound. Returns early when the database has no fields, before any link
     * is made.
     */
    override fun bindDataToObjects(
        isBindData: Boolean,
        isInitialize: Boolean,
        isShowToast: Boolean
    ) {
        isBindData.takeIf { it }?.let {
            val isBindable =
                !isInitialize || (document.lbxOpenType != LbxOpenType.Zip && document.lbxOpenType != LbxOpenType.PrintLog && document.lbxOpenType != LbxOpenType.SavedLabel)
            isBindable.takeIf { it }?.let {
                val fieldList = document.lbx.sheet.databaseManager.fieldList
                if (fieldList.isEmpty()) return

                // オブジェクトが何もなければ作成
                val emptyObject = document.lbx.sheet.objectManager.allObjectList.toList().all {
                    it.objectType != ObjectType.TEXT && it.objectType != ObjectType.BARCODE
                }

                // リンク対象の取得
                val selectedList = document.selectedObjectList
                // Cases are tried in order. A category that needs all objects links every object.
                // Otherwise the selection is linked. Otherwise two or more text, barcode or cable
                // objects link nothing. Otherwise the lone candidate is linked. For example, one
                // text and no selection gives that text field 0. Current record data is applied in
                // every one of these cases, even when nothing was linked.
                val isLinked = when (emptyObject) {
                    false -> {
                        val cableObj =
                            document.lbx.sheet.objectManager.objectList.find { it.objectType == ObjectType.CABLE } as? Cable
                        val templateCategory =
                            cableObj?.cableType?.let { TemplateCategory.valueOf(it) }

                        when {
                            templateCategory?.isNeedAssignAllObjects == true -> {
                                val targetList =
                                    document.lbx.sheet.objectManager.objectList.toList()
                                objectListLink(
                                    fieldList,
                                    targetList,
                                    true
                                )
                                true
                            }
                            selectedList.isNotEmpty() -> {
                                objectListLink(
                                    fieldList,
                                    selectedList,
                                    templateCategory?.isNeedAssignAllObjects
                                )
                                true
                            }
                            document.lbx.sheet.objectManager.objectList.filter {
                                it.objectType == ObjectType.TEXT || it.objectType == ObjectType.BARCODE || it.objectType == ObjectType.CABLE
                            }.size >= 2 -> false

                            else -> {
                                val targetList =
                                    document.lbx.sheet.objectManager.objectList.filter {
                                        it.objectType == ObjectType.TEXT || it.objectType == ObjectType.BARCODE || it.objectType == ObjectType.CABLE
                                    }
                                objectListLink(
                                    fieldList,
                                    targetList,
                                    templateCategory?.isNeedAssignAllObjects
                                )
                                true
                            }
                        }.also { document.applyCurrentRecordDataToLinkedObject() }
                    }
                    else -> {
                        // With nothing to link, a text in the default font is created, added and
                        // selected, then linked to the first field. The method returns silently if
                        // the object cannot be created. Reversal is on only when the font effect
                        // is outline.
                        val newObject =
                            document.lbx.sheet.objectManager.newObject(ObjectType.TEXT) ?: return
                        (newObject as Text).fontName = AppPreferences.Label.DefaultFont.value
                        document.lbx.sheet.objectManager.add(newObject)
                        newObject.blackWhiteReversal = newObject.fontEffect == FontEffect.OUTLINE
                        document.selectedObjectList = listOf(newObject)
                        document.lbx.sheet.databaseManager.link(
                            newObject,
                            fieldList.first()
                        )
                        document.applyCurrentRecordDataToLinkedObject()
                        notifyObjectSelectionChanged()
                        true
                    }
                }
                // The objects whose field name is shown. For a cable this is the object of its
                // first selected cell; other types are dropped.
                val objects = document.selectedObjectList.flatMap { obj ->
                    when (obj) {
                        is Text, is Barcode -> listOf(obj)
                        is Cable -> listOfNotNull(obj.selectedCells.firstOrNull()?.lbxObject)
                        else -> listOf()
                    }
                }
                if (isLinked && isShowToast) {
                    BrApplication.instance
                        .showToast(R.string.serialized_database_has_been_assigned)
                }
                // 選択オブジェクトのフィールド名更新
                objects.firstOrNull()?.let {
                    presenter?.get()?.updateSelectedFieldName(
                        it,
                        isLinked
                    )
                }
                // The undo history is cleared after binding, so no undo point from before the
                // links remains. The view is then updated with a fresh snapshot.
                document.clearUndoPoint(BrApplication.instance.applicationContext)
                presenter?.get()?.updateView(
                    EditLabelEntity(
                        hasDatabase = document.lbx.sheet.databaseManager.hasDatabase,
                        hasNumbering = document.lbx.sheet.objectManager.hasNumberingObject(),
                        labelWidth = document.labelWidth,
                        canUndo = document.undoManager.canUndo,
                        canRedo = document.undoManager.canRedo,
                        supportSaveTypeList = supportSavedTypeList
                    )
                )
                notifyViewDidChange()
            }
        }
    }

    /**
     * ラベルに設定されたオブジェクトリストとデータベースのリンクを作成する
     * @param fieldList DBに登録されたフィールドの一覧
     * @param objectList ラベルに設定されたオブジェクトリスト
     * @param isNeedAssignmentAllObjects 全ての項目へデータを連番で貼り付けるかのフラグ。指定なければ、選択した項目にのみ貼り付け
     */
    private fun objectListLink(
        fieldList: List<DatabaseManager.Field>,
        objectList: List<LbxObject>,
        isNeedAssignmentAllObjects: Boolean?
    ) {
        // カウンタ
        var fieldIndex = 0

        // データベースとオブジェクトを関連付け
        fun link(lbxObject: LbxObject) {
            // Fields are handed out in turn through fieldIndex: with 3 fields and 5 objects, the
            // fields used are 0, 1, 2, 0, 1. All the nested helpers in one call share fieldIndex, so
            // cable cells carry on the sequence where plain objects stopped.
            document.lbx.sheet.databaseManager.link(lbxObject, fieldList[fieldIndex])
            // カウントアップ
            fieldIndex = (fieldIndex + 1) % fieldList.size
        }

        // 拡張ケーブルテンプレートオブジェクトをシリアライズ対象にする
        fun cableObjectAt(cable: Cable) {
            for (row in 0..cable.rowNumber) {
                for (col in 0..cable.columnNumber) {
                    cable.objectAt(row, col)?.let { link(it) }
                }
            }
        }

        // 拡張ケーブルテンプレートオブジェクトをシリアライズ対象にする
        fun selectCableObjectAt(cable: Cable, count: Int) {
            // Runs only while fewer than two linkable cells exist. It then links every cell object
            // that is not a link child, in row-major order.
            if (count >= OBJECT_CABLE_SIZE) return

            for (row in 0..cable.rowNumber) {
                for (col in 0..cable.columnNumber) {
                    cable.objectAt(row, col)?.let {
                        if (it.linkStatus != LinkState.Child) link(it)
                    }
                }
            }
        }

        fun cableLinkProcess(cable: Cable) {
            // 全ての項目へデータを連番で貼り付ける場合、テンプレート内のオブジェクトを左上から順に設定する
            if (isNeedAssignmentAllObjects == true) {
                cableObjectAt(cable)
            } else {
                // 選択されたセルに応じて連番設定処理の場合分けをする
                val xPos = cable.selectedCells.firstOrNull()?.address?.x
                val yPos = cable.selectedCells.firstOrNull()?.address?.y

                // 対象オブジェクトの数(リンク子の項目はカウントしない)
                var linkCount = 0

                // linkCount counts text, barcode and cable cells that are link parents or
                // unlinked; link children are not counted.
                for (y in 0..cable.rowNumber) {
                    for (x in 0..cable.columnNumber) {
                        cable.objectAt(y, x)?.let {
                            if (it.objectType == ObjectType.TEXT || it.objectType == ObjectType.BARCODE || it.objectType == ObjectType.CABLE) {
                                if (it.linkStatus == LinkState.Parent || it.linkStatus == LinkState.None) {
                                    linkCount++
                                }
                            }
                        }
                    }
                }
                // A selected link-child cell spreads fields over the non-child cells only when
                // fewer than two countable cells exist, and otherwise links nothing. A selected
                // non-child cell gets one field.
                if (xPos != null && yPos != null) {

                    // オブジェクトと連番設定の実行分けをする
                    cable.objectAt(yPos, xPos)?.let {
                        // 選択セルがリンク子の時
                        if (it.linkStatus == LinkState.Child) {
                            selectCableObjectAt(cable, linkCount)
                            // それ以外は選択セルに連番設定をする
                        } else {
                            link(it)
                        }
                    }
                } else {
                    // 選択されたセルが無いパターンにおいて、対象セルが2個未満の場合は全セルに連番設定をする
                    if (linkCount < OBJECT_CABLE_SIZE) {
                        cableObjectAt(cable)
                    }
                }
            }
        }

        // 逆順に処理する。
        for (obj in objectList.reversed()) when (obj.objectType) {
            // The last object in objectList is visited first. With objects [A, B] and two fields,
            // B takes field 0 and A takes field 1.
            ObjectType.TEXT, ObjectType.BARCODE -> {
                link(obj)
            }
            // 拡張ケーブルテンプレートの連番設定
            ObjectType.CABLE -> {
                (obj as? Cable)?.let { cable ->
                    cableLinkProcess(
                        cable
                    )
                }
            }
            else -> {
                // DO NOTHING
            }
        }
    }

    private fun notifyViewDidChange() {
        presenter?.get()?.lbxViewDidUpdate()
    }

    /** LbxInteractionChildの追加 */
    override fun addChildInteractor(child: EditLabelContracts.LbxInteractionChild) {
        // A child already present is not added twice. Cleared references are then pruned, which
        // builds a new list.
        if (!childList.any { it.get() == child }) childList.add(WeakReference(child))
        childList = childList.filter { it -> it.get() != null }.toMutableList()
    }

    /** LbxInteractionChildの削除 */
    override fun removeChildInteractor(child: EditLabelContracts.LbxInteractionChild) {
        // Removes every reference that points at this child; cleared references stay until the
        // next add.
        childList.removeAll { it.get() == child }
    }

    /**
     * Only template and cable-wizard documents have a category. Every other open type gives an
     * empty string, which the width lookup receives.
     */
    override fun getCategoryName(): String = when (val lbxOpenType = document.lbxOpenType) {
        is LbxOpenType.Template -> lbxOpenType.contentCategory
        is LbxOpenType.CableWizard -> lbxOpenType.categoryName
        else -> ""
    }


    override fun showSerializeToolbarView() {
        presenter?.get()?.showSerializeToolbarView()
    }

    /**
     * データベースを作成して、テンプレートのオブジェクトを連番設定する
     * @param serializedData SerializeResult型のシリアライズのテキストと、縦横方向のパラメーター
     */
    override fun loadAndBindCSVData(serializedData: SerializeResult) {
        // Horizontal joins all texts into one comma-separated row. Vertical without rearrange puts
        // one text per row. With rearrange, texts are grouped by the cable's column count: 3
        // columns and [a, b, c, d] give "a,b,c" and "d". If the CSV cannot be made, nothing is
        // connected, but the owner is still asked to bind.
        when (serializedData.orientation) {
            SerializeOrientation.Horizontal -> {
                val csvData = serializedData.serializedTextList.joinToString(",")
                val instance = owner?.get()?.document
                val csvPath =
                    instance?.makeEmptyCSV(csvData, EditLabelPresenter.cachePath)
                csvPath?.let { instance?.connectDatabase(it, false, DatabaseType.New) }
            }
            SerializeOrientation.Vertical -> {
                val instance = owner?.get()?.document
                val results = mutableListOf<String>()

                when (serializedData.isRearrange) {
                    true -> {
                        val column = getColumnNumber()
                        serializedData.serializedTextList.forEachIndexed { index, s ->
                            if (index % column == 0) {
                                results.add(s)
                            } else {
                                results[results.size - 1] = "${results[results.size - 1]},$s"
                            }
                        }
                    }
                    false -> {
                        serializedData.serializedTextList.forEach {
                            results.add(it)
                        }
                    }
                }

                val csvPath = instance?.makeEmptyCSV(
                    emptyData = results.toTypedArray(),
                    file = EditLabelPresenter.cachePath
                )
                csvPath?.let { instance?.connectDatabase(it, false, DatabaseType.New) }
            }
        }
        owner?.get()?.bindDataToObjects(true, false)
    }

    /**
     * The column count of the first cable among all objects in the owner's document. It is 1 when
     * there is no cable or no owner, so each text then gets its own row.
     */
    private fun getColumnNumber(): Int =
        owner?.get()?.document?.lbx?.sheet?.objectManager?.allObjectList?.find { it.objectType == ObjectType.CABLE }
            ?.let {
                (it as? Cable)?.columnNumber
            } ?: 1
}
