/*
 * Imports a spreadsheet or CSV file as the label document's database. It previews the file for the
 * presenter first, and connects it once confirmed. updateDatabase copies the picked content into a
 * shared cache file, converting .xls, .xlsx or .xlsm sheets to CSV with Apache POI. The private
 * loader then starts an IO job running the suspend loader, which parses the CSV, applies the
 * cross-ID and rearrange options, and posts the preview on the main thread. A counter bumped by
 * every updateDatabase call is checked at each step, so results and failures from a superseded run
 * are dropped; connectDatabase then attaches the cache file and refreshes bindings.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import com.obvovan.ptouch.bolap.ConnectDatabaseColumnsEventInfo
import com.obvovan.ptouch.bolap.ConnectDatabaseEventInfo
import com.obvovan.ptouch.bolap.ConnectDatabaseRowsEventInfo
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.lbxdatabase.CSVDatabase
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.originalFileName
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.EditDatabaseInteractor
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.CellData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.ColumnHeaderData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.RowHeaderData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.openxml4j.opc.OPCPackage
import org.apache.poi.poifs.filesystem.POIFSFileSystem
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.ss.usermodel.DateUtil
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFWorkbook

/**
 * Holds weak references to its owner and presenter, so each callback is skipped once either is
 * gone. Its own scope runs on the main thread, while updateDatabase launches its work in a
 * separate Default scope.
 */
open class ImportDatabaseInteractor : ImportDatabaseContracts.Interaction,
    EditLabelContracts.LbxInteractionChild,
    BolapEventInfoSendable,
    CoroutineScope {
    /**
     * Last workbook opened by a conversion; the next conversion closes it before replacing it, and
     * CSV imports leave it as it is. It is handed to the presenter with each loaded preview.
     */
    var workbook: Workbook? = null

    /**
     * Runs on the IO job started by the private overload below. initialCoroutineCounter is that
     * run's counter value, compared with the live counter before each presenter call so a
     * superseded run reports nothing.
     */
    open suspend fun loadDatabaseFile(
        headerRowContainsFieldNames: Boolean,
        databaseFile: File,
        crossIdOptionInfo: CrossIdOptionInfo,
        rearrangeDatabaseOptionInfo: RearrangeDatabaseOptionInfo,
        initialCoroutineCounter: Int
    ) {
        try {
            var csvDatabase = CSVDatabase(
                CSVDatabase.Delimiter.Commma,
                headerRowContainsFieldNames,
                databaseFile
            )
            // A failed parse reports failure once, on the main thread, unless a newer run has
            // started.
            val readFlag = csvDatabase.readCsvFiles()
            if (!readFlag) {
                withContext(Dispatchers.Main) {
                    if (coroutineCounter != initialCoroutineCounter) {
                        return@withContext
                    }
                    presenter?.get()?.loadDatabaseDidFail()
                }
                return
            }
            // Captured before pairing, swapping or rearranging change the field list, so the
            // presenter and the rearranged headers get the file's own column names.
            val currentFieldNameList = csvDatabase.fieldNameList.map { name->
                ColumnHeaderData(name)
            }
            // With no owner document the run ends without any callback to the presenter.
            val lbxDocument = owner?.get()?.document ?: return

            // Pairing also takes the swap flag and the sort type; a swap alone is applied only
            // when no pair is requested.
            if (crossIdOptionInfo.isPair) {
                lbxDocument.addPairForDatabase(
                    csvDatabase,
                    crossIdOptionInfo.isSwap,
                    crossIdOptionInfo.sortType
                )
            } else if(crossIdOptionInfo.isSwap){
                lbxDocument.swapDatabaseValue(csvDatabase)
            }

            // Rearranging returns a new database that replaces the parsed one, so the headers,
            // rows and cells below come from it.
            if (rearrangeDatabaseOptionInfo.isRearrange) {
                csvDatabase = lbxDocument.rearrangeDataIfNeeded(csvDatabase, rearrangeDatabaseOptionInfo)
            }
            // When rearranged, every column is named after the chosen target field plus a 1-based
            // position: with target field "Port", three columns become "Port(1)", "Port(2)" and
            // "Port(3)".
            val columnHeaders = csvDatabase.fieldNameList.mapIndexed { index, name->
                ColumnHeaderData(
                    text = if (rearrangeDatabaseOptionInfo.isRearrange) {
                        val indexOfName = index + 1
                        "${currentFieldNameList[rearrangeDatabaseOptionInfo.targetField].text}($indexOfName)"
                    }  else {
                        name
                    }
                )
            }
            // Row labels are 1-based: three rows give "1", "2", "3".
            val rowHeaders = (0..< csvDatabase.numberOfRows()).map { index->
                RowHeaderData("${index + 1}", false)
            }
            val cells = csvDatabase.createData().map { lineData ->
                lineData.map { text ->
                    CellData(text)
                }
            }

            withContext(Dispatchers.Main) {
                // A file with no columns and no rows counts as a failed load; one that has only
                // columns or only rows still builds a preview.
                if (columnHeaders.isEmpty() && rowHeaders.isEmpty()) {
                    if (coroutineCounter != initialCoroutineCounter) {
                        return@withContext
                    }
                    presenter?.get()?.loadDatabaseDidFail()
                    return@withContext
                }
                val previewData = PreviewDatabaseEntity(
                    columnHeaderList = columnHeaders,
                    rowHeaderList = rowHeaders,
                    dataArray = cells
                )
                presenter?.get()?.databaseDidLoad(previewData, currentFieldNameList, workbook)
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                // タスクのキャンセルでexceptionが出る場合があるので
                if (coroutineCounter != initialCoroutineCounter) {
                    return@withContext
                }
                presenter?.get()?.loadDatabaseDidFail()
            }
        }
    }

    companion object {
        /**
         * Single cache target shared by every run; a run that is no longer current leaves it alone
         * so it does not overwrite the newer run's file.
         */
        val cachePath = File(
            BrApplication.instance.externalCacheDir,
            "database/temp.csv"
        )
    }

    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null

    override var presenter: WeakReference<ImportDatabaseContracts.InteractionCallback>? = null

    /**
     * Job of the IO preview load, cancelled before each new one starts.
     */
    private var loadDatabaseJob: Job? = null
    /**
     * Job of the copy-and-convert run, launched in its own Default scope outside this class's
     * coroutineContext, so cancelChildren does not reach it and it is cancelled explicitly.
     */
    private var databaseJob: Job? = null
    /**
     * Identifies the newest updateDatabase run; each run compares its captured value with this to
     * tell whether it is still current.
     */
    private var coroutineCounter = 0

    /**
     * Only for a converted import: reads the header flag from the database already connected to
     * the document, treating no database as false, and passes it to both the presenter and the
     * entity.
     */
    override fun setup(entity: ImportDatabaseEntity, isConvert: Boolean) {
        if (!isConvert) return
        val headerRowContainsFieldNames = owner?.get()?.document?.database?.headerRowContainsFieldNames == true
        presenter?.get()?.databaseHeaderDidLoad(headerRowContainsFieldNames)
        entity.headerIsField = headerRowContainsFieldNames
    }

    /**
     * Makes the cache file the document's database, using the entity's header, cross-ID and
     * rearrange options and saving the CSV. It then logs the connection with its column and row
     * counts, which are 0 when nothing is connected.
     */
    override fun connectDatabase(
        entity: ImportDatabaseEntity,
        databaseType: DatabaseType
    ) {
        val document = owner?.get()?.document ?: return
        document.connectDatabase(cachePath.absolutePath,
            entity.headerIsField,
            databaseType,
            entity.crossIdOptionInfo,
            entity.rearrangeDatabaseOptionInfo,
            isSaveCsv = true)
        val printerType = AppPreferences.Printer
        EventLogger.storeConnectDatabaseEvent(printerType.extractDeviceEventInfo(),
            ConnectDatabaseEventInfo(1),
            ConnectDatabaseColumnsEventInfo(document.database?.numberOfColumns() ?: 0),
            ConnectDatabaseRowsEventInfo(document.database?.numberOfRows() ?: 0))
        // With rearranging, the result is saved and reconnected first. runBlocking holds the
        // calling thread until that finishes, so the binding below sees the reconnected data.
        if (entity.rearrangeDatabaseOptionInfo.isRearrange) runBlocking {
            loadTempCsvFile()
        }
        // The connection becomes the starting state: undo history is cleared and the change is
        // announced without an undo point.
        document.clearUndoPoint(BrApplication.instance.applicationContext)
        autoAssignIfNeeded()
        owner?.get()?.lbxDidChange(registerUndoPoint = false)
    }

    /**
     * Cancels any preview load still running and starts a new one on IO in this class's scope. The
     * Boolean-first argument order in the call selects the suspend overload above.
     */
    private fun loadDatabaseFile(
        databaseFile: File,
        headerRowContainsFieldNames: Boolean,
        crossIdOptionInfo: CrossIdOptionInfo,
        rearrangeDatabaseOptionInfo: RearrangeDatabaseOptionInfo,
        initialCoroutineCounter: Int,
    ) {
        loadDatabaseJob?.cancel()
        loadDatabaseJob = launch(Dispatchers.IO) {
            // A counter that no longer matches because a newer run started drops this result; the
            // loader reads the file itself and reports a failed read to the presenter.
            if (coroutineCounter != initialCoroutineCounter) return@launch
            loadDatabaseFile(headerRowContainsFieldNames, databaseFile, crossIdOptionInfo, rearrangeDatabaseOptionInfo, initialCoroutineCounter)
        }
    }

    /**
     * Saves the document's current CSV into the export directory and returns that file, or null
     * when there is no owner document or the save fails.
     */
    private fun createTempCsvFile(fileName: String = "database.csv"): File? {
        val file = File(EditDatabaseInteractor.exportFileDir, fileName)
        val isSaved = owner?.get()?.document?.saveCurrentCsv(file.path) == true
        return if (isSaved) file else null
    }

    /**
     * Writes the connected, rearranged data to a CSV named after the document: "rack.lbx" gives
     * "rack.csv", and no document file gives "database.csv". It then checks the file parses and
     * reconnects the document to it. An exception while saving, or a failed parse, leaves the
     * earlier connection in place.
     */
    private suspend fun loadTempCsvFile() {
        val document = (owner?.get()?.document) ?: return
        val originFile = runCatching {
            val path = owner?.get()?.document?.fileUri?.path
            if (path != null) {
                createTempCsvFile("${File(path).nameWithoutExtension}.csv")
            } else {
                createTempCsvFile()
            }
        }.getOrNull() ?: return
        val headerRowContainsFieldNames = document.lbx.sheet.databaseManager.containsFieldName
        val csvDatabase = CSVDatabase(CSVDatabase.Delimiter.Commma, headerRowContainsFieldNames, originFile)
        val isSucceedLoad = csvDatabase.readCsvFiles()
        if (!isSucceedLoad) return
        document.connectDatabase(originFile.path, document.lbx.sheet.databaseManager.containsFieldName, DatabaseType.CSV)
    }

    /**
     * Binds database fields to label objects without a toast, then pushes the current record's
     * values into the linked objects.
     */
    private fun autoAssignIfNeeded() {
        owner?.get()?.bindDataToObjects(isBindData = true, isInitialize = false, isShowToast = false)
        owner?.get()?.document?.applyCurrentRecordDataToLinkedObject()
    }

    /**
     * Stops the preview load, the copy-and-convert run, and anything else launched in this class's
     * scope.
     */
    override fun cancelLoadDatabase() {
        loadDatabaseJob?.cancel()
        databaseJob?.cancel()
        coroutineContext.cancelChildren()
    }

    override fun updateDatabase(entity: ImportDatabaseEntity) {
        databaseJob?.cancel()
        // Wraps before overflow: from Int.MAX_VALUE - 1 the next value is Int.MAX_VALUE %
        // Int.MAX_VALUE = 0.
        coroutineCounter = (coroutineCounter + 1) % Int.MAX_VALUE
        databaseJob = CoroutineScope(Dispatchers.Default).launch {
            // Counter value of this run; a newer run makes the results of this one obsolete
            val initialCoroutineCounter = coroutineCounter
            val result = runCatching {
                // A null stream from the resolver ends the run with no file and no callback.
                val databaseFile = BrApplication.instance.contentResolver.openInputStream(entity.databaseFile)?.use { inputStream ->
                    val originalExtension =
                        entity.databaseFile.originalFileName(BrApplication.instance).substringAfterLast('.').lowercase()

                    // A run made obsolete by a newer one leaves the shared cache file to that run.
                    if (coroutineCounter != initialCoroutineCounter) return@use null
                    cachePath.parentFile?.mkdirs()
                    if (cachePath.exists()) cachePath.delete()

                    // cachePath's extension is "csv", so a .csv pick is copied straight to it. Any
                    // other extension is saved as temp.<ext> and converted, and one POI does not
                    // handle, such as "txt", fails conversion.
                    if (originalExtension != cachePath.extension) {
                        File(BrApplication.instance.externalCacheDir,
                            "database/temp.$originalExtension").apply {
                            parentFile?.mkdirs()
                            if (exists()) delete()
                            FileOutputStream(this).use { saveFile ->
                                inputStream.copyTo(saveFile)
                            }
                            // Conversion writes into cachePath; a false result is reported only
                            // while this run is still current.
                            val isConvert = convertExcelToCsv(this, cachePath, entity.sheetSelectorIndex, initialCoroutineCounter)
                            if (!isConvert) {
                                if (coroutineCounter == initialCoroutineCounter) {
                                    withContext(Dispatchers.Main) {
                                        presenter?.get()?.loadDatabaseDidFail()
                                    }
                                }
                                return@use null
                            }
                        }
                    } else {
                        FileOutputStream(cachePath).use { saveFile ->
                            inputStream.copyTo(saveFile)
                        }
                    }
                    cachePath
                }
                databaseFile
            }

            // Only a run that produced a file and is still current goes on to load the preview and
            // report the label's cable type.
            result.getOrNull()?.let { databaseFile ->
                if (coroutineCounter != initialCoroutineCounter) {
                    return@launch
                }
                loadDatabaseFile(databaseFile,
                    entity.headerIsField,
                    entity.crossIdOptionInfo,
                    entity.rearrangeDatabaseOptionInfo,
                    initialCoroutineCounter)

                // The first cable object on the sheet decides which rearrange layout the presenter
                // is given, with patch panels refined by their UI type as in determineCableType.
                val cable = owner?.get()?.document?.lbx?.sheet?.objectManager?.allObjectList?.find { it.objectType == ObjectType.CABLE }
                        as? Cable
                if (cable != null) {
                    if (cable.cableType == Cable.CableType.PATCH_PANEL) {
                        val uiType = cable.cablePatchPanelProperties.uiType
                        val cableType = when (uiType) {
                            0 -> Cable.CableType.PATCH_PANEL
                            1 -> Cable.CableType.BREAKER_BOX
                            2 -> Cable.CableType.TERMINAL_BLOCK
                            else -> cable.cableType
                        }
                        withContext(Dispatchers.Main) {
                            presenter?.get()?.updateRearrange(cableType)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            presenter?.get()?.updateRearrange(cable.cableType)
                        }
                    }
                }
            }

            // Exceptions from opening, copying or converting become one failure callback, again
            // only for the current run.
            result.exceptionOrNull()?.let {
                if (coroutineCounter != initialCoroutineCounter) return@launch
                withContext(Dispatchers.Main) {
                    presenter?.get()?.loadDatabaseDidFail()
                }
            }
        }
    }

    /**
     * Writes the chosen sheet to outputFile, one CSV line per row, and returns true on success; an
     * unknown extension returns false at once. An exception requests GC, deletes the cache file
     * and waits garbageCollectionDelay before returning false. The coroutineCounter parameter
     * shadows the field, which is why the field is read through the class label.
     */
    private suspend fun convertExcelToCsv(
        inputFile: File,
        outputFile: File,
        sheetSelectorIndex: Int,
        coroutineCounter: Int,
    ): Boolean {
        val result = runCatching {
            val fileInputStream = FileInputStream(inputFile)
            val workbook = fileInputStream.use { when {
                inputFile.name.endsWith(".xls") -> {
                    HSSFWorkbook(POIFSFileSystem(fileInputStream))
                }
                inputFile.name.endsWith(".xlsx") || inputFile.name.endsWith(".xlsm") -> {
                    XSSFWorkbook(OPCPackage.open(fileInputStream))
                }
                else -> return false
            } }
            this@ImportDatabaseInteractor.workbook?.close()
            this@ImportDatabaseInteractor.workbook = workbook
            // An index outside the workbook throws inside runCatching and so ends as false.
            val sheet = workbook.getSheetAt(sheetSelectorIndex) ?: return false
            outputFile.bufferedWriter().use { writer ->
                sheet.lastRowNum.takeIf { it >= 0 }?.let { lastRowNum ->
                    for (rowIndex in 0..lastRowNum) {
                        // Checked on every row, so a run made obsolete stops writing and returns
                        // false as soon as a newer run starts.
                        if (this@ImportDatabaseInteractor.coroutineCounter != coroutineCounter) return false
                        val row = sheet.getRow(rowIndex)
                        val csvLine = StringBuilder()
                        // A missing row is written as a line holding a single comma.
                        if (row == null) csvLine.append("").append(',')
                        else {
                            // lastCellNum is one past the last cell, or -1 for a row without
                            // cells, which yields an empty line. Gaps inside the range come back
                            // as null cells and become empty fields.
                            for (cellIndex in 0 until row.lastCellNum) {
                                val cell = row.getCell(cellIndex)
                                // Quoted when needed, so the CSV reader keeps the cell as one field.
                                csvLine.append(CSVDatabase.field(getCell(cell))).append(',')
                            }
                            // Remove the last comma
                            if (csvLine.isNotEmpty()) {
                                csvLine.setLength(csvLine.length - 1)
                            }
                        }
                        writer.write(csvLine.toString())
                        writer.newLine()
                    }
                }
            }
            true
        }

        return result.exceptionOrNull()?.let {
            System.gc()

            if (cachePath.exists()) cachePath.delete()

            delay(garbageCollectionDelay)

            false
        } ?: true
    }

    /**
     * Renders a cell as CSV text. Dates use "yyyy/MM/dd HH:mm:ss" in the device locale, numbers go
     * through asShown, and booleans become "true" or "false". Formulas use their cached result,
     * keeping only numeric and string results; blanks, errors and other types give an empty
     * string.
     */
    private fun getCell(cell: Cell?): String {
        if (cell == null) return ""
        return when (cell.cellType) {
            CellType.NUMERIC -> {
                if (DateUtil.isCellDateFormatted(cell)) {
                    val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
                    format.format(cell.dateCellValue)
                } else {
                    // Non-date numbers are written as the sheet shows them: a cell holding 42
                    // becomes "42", one holding 2.5 stays "2.5".
                    cell.numericCellValue.asShown()
                }
            }

            CellType.STRING -> cell.stringCellValue
            CellType.BOOLEAN -> cell.booleanCellValue.toString()
            CellType.FORMULA -> {
                when (cell.cachedFormulaResultType) {
                    CellType.NUMERIC -> {
                        if (DateUtil.isCellDateFormatted(cell)) {
                            val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
                            format.format(cell.dateCellValue)
                        } else {
                            cell.numericCellValue.asShown()
                        }
                    }

                    CellType.STRING -> cell.stringCellValue
                    else -> ""
                }
            }

            else -> ""
        }
    }

    /** A whole number without its ".0" (3), any other in Double form (2.5). */
    private fun Double.asShown() = if (this % 1.0 == 0.0) BigDecimal(this).toPlainString() else toString()

    /**
     * Reports the first cable object's type through CableTypeLoaded and to the presenter; nothing
     * happens when the sheet has no cable.
     */
    override fun updateCableType() {
        val cable = owner?.get()?.document?.lbx?.sheet?.objectManager?.allObjectList?.find { it.objectType == ObjectType.CABLE }
                as? Cable
        cable?.let {
            val cableTypeResult = determineCableType(cable)
            CableTypeLoaded(this, cableTypeResult).invoke()
            presenter?.get()?.updateRearrange(cableTypeResult)
        }
    }

    /**
     * A patch panel's UI type 0, 1 or 2 maps to patch panel, breaker box or terminal block. Any
     * other value, and any cable that is not a patch panel, keeps the stored type.
     */
    private fun determineCableType(cable: Cable): Cable.CableType {
        return if (cable.cableType == Cable.CableType.PATCH_PANEL) {
            val uiType = cable.cablePatchPanelProperties.uiType
            when (uiType) {
                0 -> Cable.CableType.PATCH_PANEL
                1 -> Cable.CableType.BREAKER_BOX
                2 -> Cable.CableType.TERMINAL_BLOCK
                else -> cable.cableType
            }
        } else cable.cableType
    }

    /**
     * True when any object on the sheet has a merge field set; false when none does or no document
     * is reachable.
     */
    override fun isBindData(): Boolean {
        return owner?.get()?.document?.lbx?.sheet?.objectManager?.objectList?.any { it.mergeField.isNotEmpty() } ?: false
    }

    /** Job on the main thread for the coroutine. **/
    override val coroutineContext = Dispatchers.Main + Job()
    /**
     * Milliseconds waited after a failed conversion, following the System.gc() request, before
     * false is returned.
     */
    private val garbageCollectionDelay = 2000L
}
