/*
 * Feeds a database-editing table from the label document of a weakly held owner and reports each
 * result to a weakly held presenter. Loads run the document's CSV database load on an IO
 * coroutine, build an EditDatabaseEntity, and hand it to the presenter on the main thread. Cell
 * edits, serialize results and newly bound CSV text are written into the document's database,
 * applied to linked label objects, and followed by an owner lbxDidChange. shownDatabase and
 * prevLinkedObjectCount carry state across calls: the table reloads only when the document holds a
 * database other than the one shown, and the assign status is re-sent only when the linked-object
 * count changes. Export paths save the current CSV under the app's external cache directory.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase

import com.obvovan.ptouch.lbxdatabase.CSVDatabase
import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType
import com.obvovan.ptouch.mobilecablelabeltool2.model.LbxDocument
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.CellData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.ColumnHeaderData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.RowHeaderData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelPresenter
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeOrientation
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeResult

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditDatabaseInteractor : EditDatabaseContracts.Interaction, EditLabelContracts.LbxInteractionChild {

    companion object {
        /**
         * Resolved once, when the companion is first used. If externalCacheDir is null,
         * java.io.File treats the path as a plain relative "database/".
         */
        val exportFileDir = File(BrApplication.instance.externalCacheDir, "database/")
        const val exportFileName = "database.csv"
    }

    /**
     * Both references are weak. Every method re-reads them and quietly does less or nothing once
     * they are cleared.
     */
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override var presenter: WeakReference<EditDatabaseContracts.InteractionCallback>? = null

    /**
     * The linked-object count last sent through assignStatusDidChange. lbxDidUpdate compares
     * against it to avoid repeating an unchanged status.
     */
    var prevLinkedObjectCount = 0

    /** The database the table shows; lbxDidUpdate reloads the table when the document holds another. */
    private var shownDatabase: CSVDatabase? = null

    override fun setup(selectedFieldName: String?) {
        loadDatabaseFile(selectedFieldName)
    }

    /**
     * Returns early if the owner or document is gone. When loadDatabase leaves no database, the
     * presenter only hears the convert-button state. shownDatabase is set on the main thread
     * before databaseDidLoad, so lbxDidUpdate's identity check matches what is on screen.
     */
    private fun loadDatabaseFile(selectedFieldName: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            val document = owner?.get()?.document ?: return@launch
            withContext(Dispatchers.Main) {
                presenter?.get()?.convertButtonStateDidChange(document.isShowConvert())
            }

            document.loadDatabase(false)
            val database = document.database
            if (database != null) {
                val editEntity = createEntityFromDatabase(document, database)
                withContext(Dispatchers.Main) {
                    shownDatabase = database
                    presenter?.get()?.databaseDidLoad(editEntity)
                    prevLinkedObjectCount = getLinkedObjectCount()
                    presenter?.get()?.assignStatusDidChange(prevLinkedObjectCount)

                    // Column selection comes after databaseDidLoad, so the cells it targets
                    // already exist in the table.
                    if (selectedFieldName != null) {
                        presenter?.get()?.selectColumnCells(selectedFieldName)
                    }
                }
            }
        }
    }

    /**
     * The header row starts with an empty entry, and each cell row starts with its 1-based row
     * number, so both are one column wider than fieldNameList. Row headers use 0-based indices,
     * flagged when listed in enableDatabaseRowList. Example: fields [A,B] with 2 rows give headers
     * ["",A,B], row headers "0","1", and cell rows ["1",…] and ["2",…].
     */
    private fun createEntityFromDatabase(document: LbxDocument, database: CSVDatabase): EditDatabaseEntity {
        // context column header column
        val columnHeaderDataSet = mutableListOf<ColumnHeaderData>(ColumnHeaderData(""))
        columnHeaderDataSet.addAll(database.fieldNameList.map { ColumnHeaderData(it) })

        // context row header column
        val rowHeaderDataSet = (0 until database.numberOfRows()).map {
            RowHeaderData(it.toString(), document.enableDatabaseRowList.contains(it))
        }

        // context cell data
        val cellDataSet = database.createData().mapIndexed { index, rawData ->
            val rowCellDataSet = mutableListOf<CellData>(CellData((index + 1).toString()))
            rowCellDataSet.addAll(rawData.map { CellData(it) })
            rowCellDataSet
        }

        return EditDatabaseEntity(columnHeaderDataSet, rowHeaderDataSet, cellDataSet, true)
    }

    /**
     * Clears undo points after disconnecting and notifies the owner with false. The presenter is
     * told of the disconnect even when the owner is already gone.
     */
    override fun disconnectDatabase() {
        owner?.get()?.let {
            it.document?.apply {
                disConnectDatabase()
                clearUndoPoint(BrApplication.instance.applicationContext)
            }
            it.lbxDidChange(false)
        }

        presenter?.get()?.databaseDidDisconnect()
    }

    /**
     * row and column go unchanged to changeData. Applying the current record before lbxDidChange
     * keeps linked label objects showing the edited value.
     */
    override fun changeText(text: String, row: Int, column: Int) {
        val document = owner?.get()?.document ?: return
        document.database?.changeData(text, row, column)
        document.applyCurrentRecordDataToLinkedObject()

        owner?.get()?.lbxDidChange()
    }

    /**
     * Text and Barcode objects count directly, and a Cable contributes only the object in its
     * first selected cell. The first collected object's mergeField picks the column to select;
     * with none, the selection is cleared.
     */
    override fun selectedObjectDidChange(old: List<LbxObject>, new: List<LbxObject>) {
        val objects = mutableListOf<LbxObject>()
        new.forEach {
            val obj = when (it) {
                is Text,
                is Barcode -> listOf(it)
                is Cable -> it.selectedCells.firstOrNull()?.lbxObject?.let { obj -> listOf(obj) } ?: emptyList()
                else -> emptyList()
            }
            objects.addAll(obj)
        }
        if (objects.isNotEmpty()) {
            presenter?.get()?.selectColumnCells(objects.first().mergeField)
        } else {
            presenter?.get()?.clearSelectedCells(true)
        }
    }

    /**
     * A null path from createCSVFile, whether from a failed save or a caught exception, is
     * reported as fileExportDidFail.
     */
    override fun createExportFilePath() {
        val outPath = createCSVFile()
        if (outPath != null) {
            presenter?.get()?.exportFilePathDidCreate(outPath.path)
        } else {
            presenter?.get()?.fileExportDidFail()
        }
    }

    /**
     * Replaces the whole list. createEntityFromDatabase reads it for the row-header flags on the
     * next load.
     */
    override fun changeEnableRow(rowList: List<Int>) {
        owner?.get()?.document?.enableDatabaseRowList = rowList
    }

    /**
     * Works on a mutable copy of the data plus header lists that lack the table's leading column.
     * The database is grown when the result overflows, and every cell is then written back. The
     * table is reloaded synchronously on the calling thread, unlike the coroutine loads.
     */
    override fun applySerializeResult(startCellPosition: CellPosition, result: SerializeResult) {
        val document = owner?.get()?.document ?: return
        val database = document.database ?: return
        val columnHeader = database.fieldNameList.map { ColumnHeaderData(it) }.toMutableList()
        val rowHeader = (0 until database.numberOfRows()).map {
            RowHeaderData(it.toString(), document.enableDatabaseRowList.contains(it))
        }.toMutableList()
        var baseDataArray = database.createData().map { it.toMutableList() }.toMutableList()

        when (result.orientation) {
            SerializeOrientation.Horizontal -> {
                // Example: start column 2, three texts and 4 columns give 2+3-4 = 1 extra column,
                // named F5 (offset 4 + 1 + 0).
                val columnDiff =
                    startCellPosition.column + result.serializedTextList.size - columnHeader.size
                if (columnDiff > 0) {
                    val offset = columnHeader.size
                    for (i in 0 until columnDiff) {
                        columnHeader.add(ColumnHeaderData("F${offset + 1 + i}"))
                    }
                    // Each row is padded so its width matches the widened header list.
                    baseDataArray.forEach { data ->
                        for (i in 0 until columnDiff) {
                            data.add("")
                        }
                    }
                    // The database gets the same number of columns and refreshes its field list.
                    database.addColumn(columnDiff)
                    database.updateFieldList()
                }
                baseDataArray = baseDataArray.mapIndexed { row, data ->
                    if (row == startCellPosition.row) {
                        val mData = data.toMutableList()
                        result.serializedTextList.forEachIndexed { index, string ->
                            if (startCellPosition.column + index < mData.size) {
                                mData[startCellPosition.column + index] = string
                            }
                        }
                        mData
                    } else {
                        data
                    }
                }.toMutableList()
            }
            SerializeOrientation.Vertical -> {
                // Rearranging blanks every cell and then places the texts one per row in column 0,
                // starting at row 0.
                if (result.isRearrange) {
                    handleVerticalDiff(result, startCellPosition, rowHeader, columnHeader, baseDataArray)

                    for (i in baseDataArray.indices) {
                        for (j in baseDataArray[i].indices) {
                            baseDataArray[i][j] = ""
                        }
                    }
                    // After handleVerticalDiff the grid normally has enough rows; the guard covers
                    // a grid that was not grown.
                    result.serializedTextList.forEachIndexed { r, string ->
                       if (r < baseDataArray.size) {
                           baseDataArray[r][0] = string
                       }
                    }
                } else {
                    // Without rearranging, the texts go downward in the start column from the
                    // start row, and other cells keep their values.
                    handleVerticalDiff(result, startCellPosition, rowHeader, columnHeader, baseDataArray)

                    result.serializedTextList.forEachIndexed { offset, string ->
                        if (startCellPosition.row + offset < baseDataArray.size) {
                            baseDataArray[startCellPosition.row + offset][startCellPosition.column] = string
                        }
                    }
                }
            }
        }

        // Every cell is written back by row and column index, unchanged ones included.
        baseDataArray.forEachIndexed { i, row ->
            row.forEachIndexed { j, data ->
                database.changeData(data, i, j)
            }
        }
        document.apply {
            applyCurrentRecordDataToLinkedObject()
            updateLbxFieldListByCurrentDatabase()
        }

        owner?.get()?.lbxDidChange()
        val editEntity = createEntityFromDatabase(document, database)
        presenter?.get()?.databaseDidLoad(editEntity)
        prevLinkedObjectCount = getLinkedObjectCount()
        presenter?.get()?.assignStatusDidChange(prevLinkedObjectCount)
    }

    /**
     * Mutates the caller's lists in place, so the new rows appear in baseDataArray. Not
     * rearranging, start row 3 with 4 texts and 5 rows gives 3+4-5 = 2 new rows; rearranging, 6
     * texts and 5 rows give 1. If the owner or database is gone, nothing grows.
     */
    private fun handleVerticalDiff(
        result: SerializeResult,
        startCellPosition: CellPosition,
        rowHeader: MutableList<RowHeaderData>,
        columnHeader: MutableList<ColumnHeaderData>,
        baseDataArray: MutableList<MutableList<String>>
    ) {
        val document = owner?.get()?.document ?: return
        val database = document.database ?: return

        val rowDiff = if (result.isRearrange) {
            result.serializedTextList.size - rowHeader.size
        } else {
            startCellPosition.row + result.serializedTextList.size - rowHeader.size
        }

        if (rowDiff > 0) {
            for (i in 0 until rowDiff) {
                rowHeader.add(RowHeaderData("", false))
                // In the vertical case columnHeader mirrors fieldNameList, so new rows match the
                // existing width.
                baseDataArray.add(MutableList(columnHeader.size) { "" })
            }
            database.addRow(rowDiff)
            // This equals the row count before growing. With 5 rows and 2 added, rows 5 and 6 are
            // enabled.
            val lastTail = rowHeader.size - rowDiff
            // A modified copy is assigned back so the document's property receives a new list.
            document.enableDatabaseRowList = document.enableDatabaseRowList.toMutableList().apply {
                for (i in 0 until rowDiff) {
                    add(lastTail + i)
                }
            }
        }
    }

    /**
     * Replaces the current database with one built from the serialized texts, then binds label
     * objects. shownDatabase is set before lbxDidChange so lbxDidUpdate does not start another
     * load for it. The reload runs asynchronously, while the undo clear and owner notification
     * happen immediately.
     */
    override fun loadAndBindCSVData(serializedData: SerializeResult) {
        val document = owner?.get()?.document ?: return
        document.disConnectDatabase()

        val textList = mutableListOf<String>()
        val columnNumber = getColumnNumber()
        // Groups the texts into comma-joined lines of columnNumber values. With columnNumber 2,
        // [a,b,c] becomes ["a,b","c"].
        serializedData.serializedTextList.forEachIndexed { index, text ->
            if (index % columnNumber == 0) textList.add(text) else textList[textList.size - 1] = "${textList[textList.size - 1]},$text"
        }
        // No connection is made when makeEmptyCSV returns null; binding and applying still run on
        // whatever database the document holds.
        val database = document.makeEmptyCSV(textList.toTypedArray(), EditLabelPresenter.cachePath)
        if (database != null) {
            document.connectDatabase(database, false, DatabaseType.New)
        }
        owner?.get()?.let {
            (it as EditLabelContracts.ObjectSelectNotifier).bindDataToObjects(true, false)
        }
        document.apply {
            applyCurrentRecordDataToLinkedObject()
            updateLbxFieldListByCurrentDatabase()
        }

        shownDatabase = document.database
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                presenter?.get()?.convertButtonStateDidChange(document.isShowConvert())
            }
            document.loadDatabase(false)
            val database = document.database
            if (database != null) {
                val editEntity = createEntityFromDatabase(document, database)
                withContext(Dispatchers.Main) {
                    presenter?.get()?.databaseDidLoad(editEntity)
                    prevLinkedObjectCount = getLinkedObjectCount()
                    presenter?.get()?.assignStatusDidChange(prevLinkedObjectCount)
                }
            }
        }

        owner?.get()?.document?.apply {
            clearUndoPoint(BrApplication.instance.applicationContext)
        }
        owner?.get()?.lbxDidChange(false)
    }

    /**
     * The column count of the first CABLE-type object, falling back to 1 when there is none or it
     * is not a Cable.
     */
    private fun getColumnNumber(): Int {
        return owner?.get()?.document?.lbx?.sheet?.objectManager?.allObjectList?.firstOrNull { it.objectType == ObjectType.CABLE }?.let {
            if (it is Cable) it.columnNumber else 1
        } ?: 1
    }

    /**
     * Returns 0 without a document or a database; otherwise counts objects whose mergeField is
     * non-empty.
     */
    private fun getLinkedObjectCount(): Int {
        val document = owner?.get()?.document ?: return 0
        if (!document.lbx.sheet.databaseManager.hasDatabase) return 0
        return document.lbx.sheet.databaseManager.objectManager.allObjectList.count { it.mergeField.isNotEmpty() }
    }

    /**
     * Creates the directory before saving. Returns null when the save fails or the owner is gone.
     */
    private fun createExportCSVFile(fileName: String = exportFileName): File? {
        val outPath = File(exportFileDir, fileName)
        exportFileDir.mkdirs()
        val csvResult = owner?.get()?.document?.saveCurrentCsv(outPath.path) ?: false
        return if (csvResult) outPath else null
    }

    override fun createDatabaseFilePath() {
        val outPath = createCSVFile()
        if (outPath != null) {
            presenter?.get()?.convertDatabaseFile(outPath.path)
        } else {
            presenter?.get()?.fileExportDidFail()
        }
    }

    override fun createTransferFilePath() {
        val outPath = createCSVFile()
        if (outPath != null) {
            presenter?.get()?.transferFileDidCreate(outPath.path)
        } else {
            presenter?.get()?.fileExportDidFail()
        }
    }

    /**
     * Names the export after the document's file, for example ".../cables.lbx" to "cables.csv",
     * and falls back to exportFileName without a fileUri path. Any thrown exception becomes null.
     */
    private fun createCSVFile(): File? {
        return runCatching {
            val path = owner?.get()?.document?.fileUri?.path
            if (path != null) {
                createExportCSVFile("${File(path).nameWithoutExtension}.csv")
            } else {
                createExportCSVFile()
            }
        }.getOrNull()
    }

    /**
     * Saves the current CSV to the cache and reads it back with a comma delimiter. It connects the
     * document to that file path only when readCsvFiles succeeds.
     */
    private suspend fun loadTempCsvFile() {
        val document = owner?.get()?.document ?: return

        val file = runCatching {
            val path = owner?.get()?.document?.fileUri?.path
            if (path != null) {
                createTempCsvFile("${File(path).nameWithoutExtension}.csv")
            } else {
                createTempCsvFile()
            }
        }.getOrNull() ?: return

        val database = CSVDatabase(CSVDatabase.Delimiter.Commma, false, file)
        if (!database.readCsvFiles()) return
        document.connectDatabase(file.path, false, DatabaseType.CSV)
    }

    /**
     * Same as createExportCSVFile except it does not create exportFileDir, so the save needs that
     * directory to exist.
     */
    private fun createTempCsvFile(fileName: String = exportFileName): File? {
        val outPath = File(exportFileDir, fileName)
        val csvResult = owner?.get()?.document?.saveCurrentCsv(outPath.path) ?: false
        return if (csvResult) outPath else null
    }

    /**
     * Runs on the main thread. An import or a convert connects another database, detected by
     * identity against shownDatabase, and that triggers a full reload. The assign status is
     * re-sent only when the recomputed count differs from prevLinkedObjectCount.
     */
    override fun lbxDidUpdate() {
        CoroutineScope(Dispatchers.Main).launch {
            owner?.get()?.document?.let {
                presenter?.get()?.convertButtonStateDidChange(it.isShowConvert())
                // An import or a convert connects another database: the table shows it.
                if (it.database != null && it.database !== shownDatabase) loadDatabaseFile(null)
            }

            if (getLinkedObjectCount() == prevLinkedObjectCount) return@launch
            presenter?.get()?.assignStatusDidChange(getLinkedObjectCount())

            prevLinkedObjectCount = getLinkedObjectCount()
        }
    }

    /**
     * The owner must implement ObjectSelectNotifier. Binding happens before applying the current
     * record, so newly linked objects receive its values.
     */
    private fun autoAssignIfNeeded() {
        owner?.get()?.let {
            (it as EditLabelContracts.ObjectSelectNotifier).bindDataToObjects(true, false)
        }
        owner?.get()?.document?.applyCurrentRecordDataToLinkedObject()
    }
}
