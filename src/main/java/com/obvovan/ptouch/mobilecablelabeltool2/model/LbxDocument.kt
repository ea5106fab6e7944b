/*
 * Wraps an LBX label document and adds label settings, an attached CSV database and slashed-zero
 * font handling on top of it. The paper, media, printer and resolution properties read and write
 * straight through to the lbx sheet. To attach data, connectDatabase reconnects the database
 * manager and then runs loadDatabase. loadDatabase reads the CSV, applies pairing, swapping or
 * rearranging in setDatabaseOption, and then sets record 0; setting a record pushes that row into
 * linked Text and Barcode objects. lbxOpenType is worked out once from fileUri, and open and
 * shouldSetupTextFont use it to decide whether fonts get the slashed-zero treatment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.graphics.PointF
import android.net.Uri
import android.os.Looper
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableView
import com.obvovan.ptouch.lbxdatabase.CSVDatabase
import com.obvovan.ptouch.lbxfinder.LbxFileDocument
import com.obvovan.ptouch.lbxwrapper.Barcode
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.DatabaseManager
import com.obvovan.ptouch.lbxwrapper.LbxCanvas
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.PaperOrientation
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.extension.SharedLbxFileReceiver
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.databaseType
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.DocumentChangeType
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.LabelWidth
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.Resolution
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.ColumnHeaderData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.SavedFilesType
import com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase.CrossIdOptionInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase.DatabaseSortType
import com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase.RearrangeDatabaseOptionInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Serves as the data source for the free-movable view through canvas and selectedObjectList;
 * templateCategoryData is only read when building a Template open type.
 */
class LbxDocument(
    val templateCategoryData: TemplateCategoryData? = null
) : LbxFileDocument(), LbxFreeMovableView.DataSource, StringExtension {

    override val canvas: LbxCanvas = LbxCanvas()

    /**
     * Every assignment first moves the outgoing list into lastSelectedObjects, so that field holds
     * the selection from just before the latest assignment, even when the same list is assigned
     * twice.
     */
    override var selectedObjectList: List<LbxObject> = emptyList()
        set(value) {
            lastSelectedObjects = field
            field = value
        }

    var lastSelectedObjects: List<LbxObject> = emptyList()

    /**
     * Set by loadDatabase and then possibly replaced by the paired, rearranged or re-headed copy
     * from setDatabaseOption; loadDatabase only reloads it when force is true.
     */
    var database: CSVDatabase? = null

    /**
     * Null is treated like true by shouldApplySlashedZero; open sets it to false when no font
     * setup is done.
     */
    var isCreatingLBX: Boolean? = null

    /**
     * Rebuilt by setDatabaseOption as every row index 0 until numberOfRows; a database with no
     * rows gives IntRange(0, -1), which is an empty list.
     */
    var enableDatabaseRowList: List<Int> = emptyList()

    /**
     * Headers built by rearrangeDataIfNeeded for the rearranged columns;
     * resetDatabaseHeaderIfRearranged writes them into the data and then this list is emptied.
     */
    var fieldNameList: List<ColumnHeaderData> = emptyList()

    /**
     * Only Cleared counts as saved; updateChangeCount overwrites it with whatever type it is
     * given.
     */
    private var documentChangeType: DocumentChangeType = DocumentChangeType.Cleared

    /**
     * Lazy, so it is computed once from the fileUri seen on first access; a null uri gives New.
     */
    val lbxOpenType by lazy {
        val uri = fileUri ?: return@lazy LbxOpenType.New
        if (SavedFilesType.valueFromChildFilePath(uri)?.toLbxOpenType() != null) {
            // The expected location is the SavedLabel save directory, then a folder named after
            // the file with its extension lowercased and ".lbx" removed, then the file name
            // itself; for example Cable1.LBX is expected at <dir>/Cable1/Cable1.LBX.
            val saveLabelPath =
                SavedFilesType.SavedLabel.getSaveDirectory()?.path?.path ?: ""
            val savePath = "$saveLabelPath" +
                    File.separator +
                    "${uri.lastPathSegment?.convertFileExtensionToLowCase()?.removeSuffix(".lbx")}"
            // A saved file inside its own folder is opened as is; anything else came from an archive
            when (savePath + File.separator + "${uri.lastPathSegment}") {
                uri.path -> {
                    // The enclosing if already found a non-null type for this uri, so the
                    // assertion cannot throw here.
                    SavedFilesType.valueFromChildFilePath(uri)!!.toLbxOpenType()
                }

                else -> {
                    LbxOpenType.Zip
                }
            }
        } else {
            when {
                // Order matters: a path inside the shared directory is Shared even if it also
                // contains "template" or "cableWizard".
                SharedLbxFileReceiver.containsSharedDir(BrApplication.instance, uri.path ?: "") -> {
                    LbxOpenType.Shared
                }

                uri.pathSegments.contains("template") -> {
                    val labelName = File(uri.path ?: "").nameWithoutExtension
                    // Joins category and subcategory with an underscore; for example "Network" and
                    // "Patch" give "Network_Patch", and with no category data the result is "_".
                    val subCategoryName = "${templateCategoryData?.categoryName ?: ""}_${templateCategoryData?.subCategoryName.orEmpty()}"
                    LbxOpenType.Template(subCategoryName, labelName)
                }

                // Matches "cableWizard" anywhere in the path string, not only as a whole path
                // segment.
                uri.path.orEmpty().contains("cableWizard") -> {
                    val lbxFileName = File(uri.path ?: "").nameWithoutExtension
                    LbxOpenType.CableWizard(lbxFileName)
                }

                else -> {
                    LbxOpenType.New
                }
            }
        }
    }

    var isAutoLength: Boolean
        get() = lbx.sheet.paper.autoLength
        set(value) {
            lbx.sheet.paper.autoLength = value
        }

    var labelLength: Float
        get() = lbx.sheet.paper.paperLength
        set(value) {
            lbx.sheet.paper.paperLength = value
        }

    var resolution: Resolution
        get() = Resolution.valueFromResolution(lbx.sheet.paper.resolution) ?: Resolution.Normal
        set(value) {
            // Only resolutions that the current printer offers are applied; a value with no match
            // is ignored and the paper keeps its old resolution.
            lbx.currentPrinterResolutionList.find { Resolution.valueFromResolution(it) == value }?.let {
                lbx.sheet.paper.resolution = it
            }
        }

    /**
     * The margin sits on the x axis in landscape and on the y axis in portrait; the setter builds
     * a new PointF that keeps the other axis unchanged.
     */
    var margin: Float
        get() =
            when (lbx.sheet.paper.orientation) {
                PaperOrientation.LandScape -> lbx.sheet.paper.margin.x
                PaperOrientation.Portrait -> lbx.sheet.paper.margin.y
            }
        set(value) {
            when (lbx.sheet.paper.orientation) {
                PaperOrientation.LandScape -> {
                    lbx.sheet.paper.margin = PointF(value, lbx.sheet.paper.margin.y)
                }

                PaperOrientation.Portrait -> {
                    lbx.sheet.paper.margin = PointF(lbx.sheet.paper.margin.x, value)
                }
            }
        }

    val hasUnsavedChanges: Boolean
        get() = (documentChangeType != DocumentChangeType.Cleared)

    /**
     * The setter stores the record and then refreshes every object linked to a named field. Each
     * object reads row value + recordOffset, so record 3 with an offset of 1 reads row 4.
     */
    var databaseCurrentRecord: Int
        get() = lbx.sheet.databaseManager.currentRecord
        set(value) {
            lbx.sheet.databaseManager.currentRecord = value

            lbx.sheet.databaseManager.fieldList.forEach { field ->
                if (field.fieldName.isEmpty()) return@forEach
                val linkedObjects = lbx.sheet.databaseManager.getDatabaseLinkedObjects(field.fieldName)
                for (linkedObject in linkedObjects) {
                    val record = value + linkedObject.recordOffset
                    val text =
                        when (field.joinedField) {
                            false -> {
                                // indexOfFirst gives -1 rather than null for an unknown name, so
                                // this return only fires when database is null. It then leaves the
                                // whole setter, skipping the remaining fields after currentRecord
                                // has already been stored.
                                database?.fieldNameList?.indexOfFirst { it == field.fieldName } ?: return
                                database?.value(record, database?.fieldNameList?.indexOfFirst { it == field.fieldName } ?: 0) ?: ""
                            }

                            true -> {
                                // A joined field needs the whole row, so each column is read, with
                                // null cells turned into ""; inside run, fieldNameList refers to
                                // the CSV's own header list, not the document's. A null database
                                // or a null result from the creator gives "".
                                database?.run {
                                    val rowData =
                                        IntRange(
                                            0,
                                            numberOfColumns() - 1
                                        ).map { column ->
                                            value(record, column) ?: ""
                                        }
                                    val headerList = fieldNameList
                                    JoinedFieldDataCreator.create(rowData, headerList, field.fieldName, field.removeEmptyLine) ?: ""
                                } ?: ""
                            }
                        }
                    when (linkedObject) {
                        is Text -> {
                            linkedObject.text = text
                            // Re-running the font setup keeps the zero selectors in the new text
                            // consistent with the current slashed-zero decision.
                            setupTextFont(linkedObject, linkedObject.fontName, shouldApplySlashedZero)
                        }

                        is Barcode -> {
                            linkedObject.data = text
                        }

                        else -> Unit
                    }
                }
            }
        }

    private val shouldApplySlashedZero: Boolean
        get() =
            run {
                // Elvis binds tighter than &&, so this reads as (isCreatingLBX ?: true) &&
                // preference not on. In that case the answer is false; otherwise it is true only
                // when a text object already contains the selector.
                if (isCreatingLBX ?: true && AppPreferences.Label.AlwaysUseZero.value != true) {
                    return false
                }
                if (!containsSlashedZeroInOriginLbx) return false
                return true
            }

    var labelWidth: LabelWidth
        get() {
            // When the printer model's isPTP750W flag is set, the media is mapped through
            // convertSLMediaOfPTP750W first; for example PT_SL_24mm is looked up as PT_24mm. A
            // media value with no LabelWidth falls back to the printer's default width.
            if (AppPreferences.Printer.Model.value.isPTP750W) {
                val media = convertSLMediaOfPTP750W(lbx.sheet.paper.media)
                return LabelWidth.valueFromCoreValue(media) ?: printer.defaultLabelWidth
            }
            return LabelWidth.valueFromCoreValue(lbx.sheet.paper.media) ?: printer.defaultLabelWidth
        }
        set(value) {
            lbx.sheet.paper.media = value.coreValue
        }

    var media: LbxMedia
        get() =
            lbx.sheet.paper.media
        set(value) {
            lbx.sheet.paper.media = value
        }

    var printer: PrinterModel
        get() = PrinterModel.getPrintModel(lbx.currentPrinter) ?: PrinterModel.defaultPrinter
        set(value) {
            lbx.changePrinter(value.corePrinter)
        }

    /**
     * The type of external data source the LBX is using.  One of the
     * values of DatabaseType.
     */
    var databaseType: DatabaseType
        get() =
            if (lbx.sheet.databaseManager.hasDatabase) {
                // The stored type is only reported while the manager has a database, so after a
                // disconnect this reads None whatever is stored.
                lbx.databaseType ?: DatabaseType.None
            } else {
                DatabaseType.None
            }
        /**
         * Private, so within this class only connectDatabase and disConnectDatabase change the
         * stored type.
         */
        private set(value) {
            lbx.databaseType = value
        }

    /**
     * Returns true only when a database is attached and the first CABLE-type object is a Cable of
     * one of the listed cable types. GENERAL, PUNCH_DOWN, no cable, or an object that is not a
     * Cable all give false.
     */
    fun isShowConvert(): Boolean {
        if (!lbx.sheet.databaseManager.hasDatabase) {
            return false
        }

        // Check cable type
        lbx.sheet.objectManager.allObjectList
            .find {
                when (it.objectType) {
                    ObjectType.CABLE -> {
                        true
                    }

                    else -> {
                        false
                    }
                }
            }?.also {
                // return false leaves isShowConvert at once when the CABLE-typed object is not
                // actually a Cable instance.
                when ((it as? Cable)?.cableType ?: return false) {
                    Cable.CableType.PATCH_PANEL, Cable.CableType.FACE_PLATE, Cable.CableType.WRAP, Cable.CableType.SELF_LAMI,
                    Cable.CableType.FLAG, Cable.CableType.FLE_LABEL, Cable.CableType.HEAT_SHRINK, Cable.CableType.TERMINAL_BLOCK,
                    Cable.CableType.BREAKER_BOX, Cable.CableType.PVC_TUBE,
                    -> {
                        return true
                    }

                    Cable.CableType.GENERAL, Cable.CableType.PUNCH_DOWN -> {
                        return false
                    }
                }
            }

        return false
    }

    /**
     * The old connection is dropped first and containsFieldName is set before connect;
     * loadDatabase later reads the same flag when it builds the CSVDatabase. runBlocking holds the
     * calling thread until loading and option handling have finished.
     */
    fun connectDatabase(
        csvFilePath: String,
        containsFieldName: Boolean,
        databaseType: DatabaseType,
        crossIdOptionInfo: CrossIdOptionInfo = CrossIdOptionInfo(false, false, DatabaseSortType.Pair),
        rearrangeDatabaseOptionInfo: RearrangeDatabaseOptionInfo = RearrangeDatabaseOptionInfo(false, 0, false),
        isSaveCsv: Boolean = false
    ) {
        lbx.sheet.databaseManager.disConnect()
        lbx.sheet.databaseManager.containsFieldName = containsFieldName
        lbx.sheet.databaseManager.connect(csvFilePath)
        this.databaseType = databaseType
        runBlocking {
            loadDatabase(
                force = true,
                crossIdOptionInfo = crossIdOptionInfo,
                rearrangeDatabaseOptionInfo = rearrangeDatabaseOptionInfo,
                isSaveCsv = isSaveCsv
            )
        }
    }

    /**
     * Only the manager connection and the type are reset; the loaded database field and row list
     * are left as they are.
     */
    fun disConnectDatabase() {
        lbx.sheet.databaseManager.disConnect()
        databaseType = DatabaseType.None
    }

    /**
     * Does nothing when no database is attached, or when one is already loaded and force is false.
     * The database is assigned before the options run, so setDatabaseOption can replace it.
     */
    suspend fun loadDatabase(
        force: Boolean,
        crossIdOptionInfo: CrossIdOptionInfo = CrossIdOptionInfo(false, false, DatabaseSortType.Pair),
        rearrangeDatabaseOptionInfo: RearrangeDatabaseOptionInfo = RearrangeDatabaseOptionInfo(false, 0, false),
        isSaveCsv: Boolean = false
    ) {
        if (!lbx.sheet.databaseManager.hasDatabase) return
        if (database != null && !force) return
        val file = File(lbx.sheet.databaseManager.filePath)
        val csvDatabase = CSVDatabase(
            CSVDatabase.Delimiter.Commma,
            lbx.sheet.databaseManager.containsFieldName,
            file
        )
        csvDatabase.readCsvFiles()
        database = csvDatabase
        // Both steps always run on the main thread. When called on the main thread, including from
        // runBlocking in connectDatabase, they run directly; dispatching to Main there would wait
        // on a thread that is blocked.
        if (Looper.getMainLooper().isCurrentThread) {
            setDatabaseOption(csvDatabase, crossIdOptionInfo, rearrangeDatabaseOptionInfo, isSaveCsv)
            setDatabaseInfo(this)
        } else {
            withContext(Dispatchers.Main) {
                setDatabaseOption(csvDatabase, crossIdOptionInfo, rearrangeDatabaseOptionInfo, isSaveCsv)
                setDatabaseInfo(this@LbxDocument)
            }
        }
    }

    /**
     * Record 0 is pushed into the linked objects, and the LBX field list is built from the CSV
     * headers only when it is empty, so existing field links are kept.
     */
    private fun setDatabaseInfo(document: LbxDocument) {
        document.databaseCurrentRecord = DEFAULT_DATABASE_RECORD
        if (document.lbx.sheet.databaseManager.fieldList.isEmpty()) document.updateLbxFieldListByCurrentDatabase()
    }

    internal suspend fun setDatabaseOption(
        newDatabase: CSVDatabase,
        crossIdOptionInfo: CrossIdOptionInfo,
        rearrangeDatabaseOptionInfo: RearrangeDatabaseOptionInfo,
        isSaveCsv: Boolean = false
    ) {
        // Pairing wins over swapping; with isPair the swap is done inside addPairForDatabase on
        // the odd copies, while isSwap alone swaps every cell in place.
        when {
            crossIdOptionInfo.isPair -> {
                addPairForDatabase(newDatabase, crossIdOptionInfo.isSwap, crossIdOptionInfo.sortType)
                database = newDatabase
            }

            crossIdOptionInfo.isSwap -> {
                swapDatabaseValue(newDatabase)
            }
        }
        if (rearrangeDatabaseOptionInfo.isRearrange) {
            database = rearrangeDataIfNeeded(newDatabase, rearrangeDatabaseOptionInfo)
        }
        // Only a rearrange that is being saved gets its headers written into the data rows;
        // fieldNameList is then emptied because those names now live in the CSV.
        if (rearrangeDatabaseOptionInfo.isRearrange && isSaveCsv) {
            database = resetDatabaseHeaderIfRearranged(database ?: newDatabase)
            fieldNameList = listOf()
        }
        database?.let { database ->
            enableDatabaseRowList = IntRange(0, database.numberOfRows() - 1).toList()
        }
    }

    /**
     * Replaces the LBX field list with one non-joined Field per CSV header, in column order,
     * followed by the existing joined fields; non-joined fields that were there before are
     * dropped. Does nothing without a database.
     */
    fun updateLbxFieldListByCurrentDatabase() {
        database?.also { csv ->
            val currentList = lbx.sheet.databaseManager.fieldList
            val joinedList = currentList.filter { it.joinedField }
            val dbList =
                csv.fieldNameList.map {
                    DatabaseManager.Field(it, false, false)
                }.toMutableList()
            dbList.addAll(joinedList)
            lbx.sheet.databaseManager.fieldList = dbList
        }
    }

    fun addPairForDatabase(
        database: CSVDatabase,
        isSwap: Boolean,
        type: DatabaseSortType
    ) {
        // currentRows is the original count n. The loops then cover the 2n rows present after
        // addRow, always reading sources at index modulo n.
        val currentRows = database.numberOfRows()
        database.addRow(database.numberOfRows())
        for (column in 0 until database.numberOfColumns()) {
            val dataList = mutableListOf<String>()
            for (index in 0 until database.numberOfRows()) {
                var target = database
                when (type) {
                    // For A,B,C, the values read at indexes 0–2 are collected in dataList before
                    // those rows are overwritten, and row i takes dataList[i / 2]; the result is
                    // A,A,B,B,C,C. With isSwap set, each odd row holds the swapped value.
                    DatabaseSortType.Pair -> {
                        target.value(if (index < currentRows) index else index - currentRows, column)?.let {
                            dataList.add(it)
                        }
                        if (isSwap && index % 2 != 0) {
                            target.changeData(dataList[index / 2].swapValue(), index, column)
                        } else {
                            target.changeData(dataList[index / 2], index, column)
                        }
                    }

                    // Group keeps rows 0..n-1 and fills rows n..2n-1 with copies of them, swapped
                    // when isSwap is set; for A,B,C the result is A,B,C,A',B',C'. Other sort types
                    // leave the appended rows untouched.
                    DatabaseSortType.Group -> {
                        if (isSwap && index >= currentRows) {
                            target.value(index - currentRows, column)?.let {
                                target.changeData(it.swapValue(), index, column)
                            }
                        } else {
                            target.value(if (index < currentRows) index else index - currentRows, column)?.let {
                                target.changeData(it, index, column)
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Applies swapValue to every cell in place; cells whose value is null are skipped.
     */
    fun swapDatabaseValue(database: CSVDatabase) {
        for (column in 0 until database.numberOfColumns()) {
            for (row in 0 until database.numberOfRows()) {
                database.value(row, column)?.let { database.changeData(it.swapValue(), row, column) }
            }
        }
    }

    suspend fun rearrangeDataIfNeeded(
        csvDatabase: CSVDatabase,
        rearrangeDatabaseOptionInfo: RearrangeDatabaseOptionInfo
    ): CSVDatabase {
        // Uses the first CABLE object; without a Cable the input is returned unchanged. The column
        // count is the face plate's block count, or otherwise the number of patch-panel
        // multipliers.
        val cable =
            lbx.sheet.objectManager.allObjectList.find { it.objectType == ObjectType.CABLE } as? Cable ?: return csvDatabase
        val range =
            if (cable.cableType == Cable.CableType.FACE_PLATE) {
                cable.facePlateProperties.blockCount
            } else {
                cable.cablePatchPanelProperties.multipliers.size
            }
        // The temporary table is seeded from cachePath with emptyData and read without a header
        // row; if writing or reading fails, the input is returned unchanged.
        val path = makeEmptyCSV(emptyData, cachePath) ?: return csvDatabase
        val temp = CSVDatabase(CSVDatabase.Delimiter.Commma, false, File(path))
        val result = temp.readCsvFiles()
        if (result == false) return csvDatabase

        temp.addColumn(range - temp.numberOfColumns())
        // Rows are added so that the rows × range cells hold every record; for example 10 records
        // with a range of 4 gives ceil(2.5) - 1 = 2 added rows.
        temp.addRow((ceil(csvDatabase.numberOfRows() / range.toFloat()) - 1).toInt())
        var rearrangeData = mutableListOf<String>()
        for (i in 0 until (temp.numberOfColumns() * temp.numberOfRows())) {
            // Cells beyond the last record read as "" because value returns null there.
            rearrangeData.add(csvDatabase.value(i, rearrangeDatabaseOptionInfo.targetField) ?: "")
        }
        for (column in 0 until range) {
            for (row in 0 until temp.numberOfRows()) {
                // Fills row by row: cell (row, column) takes record column + range × row, so row 0
                // holds records 0–3, row 1 holds 4–7 and row 2 holds 8, 9 and two blanks.
                temp.changeData(rearrangeData[column + range * row], row, column)
            }
        }
        temp.updateFieldList()
        val backup = csvDatabase.fieldNameList.map { ColumnHeaderData(it) }
        // Each new header is the target field's original name followed by its 1-based column
        // number, for example "Port(1)" to "Port(4)". When targetField is outside the old headers,
        // the temporary table's own names are used.
        fieldNameList =
            temp.fieldNameList.map {
                ColumnHeaderData(
                    if (rearrangeDatabaseOptionInfo.isRearrange &&
                        rearrangeDatabaseOptionInfo.targetField < backup.size
                    ) {
                        "${backup[rearrangeDatabaseOptionInfo.targetField].text}(${temp.fieldNameList.indexOf(it) + 1})"
                    } else {
                        it
                    }
                )
            }
        return temp
    }

    /**
     * Returns the input unchanged when there are no rearranged headers. Otherwise it builds a copy
     * with one extra row whose top row carries the header names.
     */
    private suspend fun resetDatabaseHeaderIfRearranged(csvDatabase: CSVDatabase): CSVDatabase {
        if (fieldNameList.isEmpty()) return csvDatabase
        val path = makeEmptyCSV(emptyData, cachePath) ?: return csvDatabase
        val temp = CSVDatabase(CSVDatabase.Delimiter.Commma, false, File(path))
        val result = temp.readCsvFiles()
        if (result == false) return csvDatabase

        temp.addColumn(csvDatabase.numberOfColumns() - 1)
        temp.addRow(csvDatabase.numberOfRows())
        // Copying is counted from the bottom, so source row r lands one row lower (for 3 rows:
        // 2→3, 1→2, 0→1). This leaves row 0 for the header text, and fieldNameList must have an
        // entry for every column.
        for (column in 0 until csvDatabase.numberOfColumns()) {
            for (row in 0 until csvDatabase.numberOfRows()) {
                temp.changeData(
                    csvDatabase.value(csvDatabase.numberOfRows() - row - 1, column) ?: "",
                    temp.numberOfRows() - row - 1,
                    column
                )
            }
            temp.changeData(fieldNameList[column].text, 0, column)
        }
        // Marks the first row as field names so that the written header row is treated as a
        // header, not as a record, when the CSV is read again.
        lbx.sheet.databaseManager.containsFieldName = true
        temp.updateFieldList()
        return temp
    }

    /**
     * Creates the parent directories, replaces any existing file, writes the string as UTF-8 and
     * returns the path. Any Throwable gives null instead.
     */
    fun makeEmptyCSV(
        emptyData: String,
        file: File
    ): String? {
        try {
            file.parentFile?.mkdirs()
            if (file.exists()) {
                file.delete()
            }
            BufferedWriter(FileOutputStream(file).writer(Charsets.UTF_8)).use { writer ->
                writer.write(emptyData)
            }
            return file.path
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * Same as the String overload, but each entry is followed by BufferedWriter.newLine, which
     * writes the platform line separator.
     */
    fun makeEmptyCSV(
        emptyData: Array<String>,
        file: File
    ): String? {
        try {
            file.parentFile?.mkdirs()
            if (file.exists()) {
                file.delete()
            }
            BufferedWriter(FileOutputStream(file).writer(Charsets.UTF_8)).use { writer ->
                for (em in emptyData) {
                    writer.write(em)
                    writer.newLine()
                }
            }
            return file.path
        } catch (e: Throwable) {
            return null
        }
    }

    companion object {
        /**
         * Record selected by setDatabaseInfo after every load.
         */
        const val DEFAULT_DATABASE_RECORD = 0
        /**
         * A single temporary file shared by both rearrange steps; each makeEmptyCSV call
         * overwrites it. It is resolved once, when the companion is first initialised.
         */
        val cachePath = File(BrApplication.instance.externalCacheDir, "database/tempRearrange.csv")
        /**
         * Content written to seed each temporary CSV before columns and rows are added to it.
         */
        const val emptyData = "F1"
        const val DEFAULT_MARGIN = 0f
        const val ZERO_CHAR = '0'
        const val VARIATION_SELECTOR_16 = '\uFE00'
        const val NOTO_SANS_FONT_NAME = "Noto Sans"
        const val NOTO_SANS_FONT_JP_NAME = "Noto Sans JP"
        const val originalDPI = 720
    }

    /**
     * Stores the type as is rather than counting; passing Cleared makes hasUnsavedChanges false
     * again.
     */
    fun updateChangeCount(type: DocumentChangeType) {
        documentChangeType = type
    }

    fun applyCurrentRecordDataToLinkedObject() {
        // Assigning the record to itself runs the setter again, which pushes the current row back
        // into every linked Text and Barcode.
        databaseCurrentRecord = databaseCurrentRecord
    }

    override fun save(
        url: Uri,
        completion: ((Boolean) -> Unit)?
    ) {
        val openType = lbxOpenType
        // The CSV is written back to the manager's path before the LBX itself. If that write
        // fails, completion receives false and the LBX is not saved.
        if (lbx.sheet.databaseManager.hasDatabase && database != null) {
            val isSaveSucceed = saveCurrentCsv(lbx.sheet.databaseManager.filePath)
            if (!isSaveSucceed) {
                if (completion != null) completion(false)
                return
            }
        }
        super.save(url, completion)
    }

    /**
     * Overwrites the file at path with the loaded database as CSV text. Returns false when no
     * database is attached or loaded, or when the write throws.
     */
    fun saveCurrentCsv(path: String): Boolean {
        return if (lbx.sheet.databaseManager.hasDatabase && database != null) {
            runCatching {
                BufferedWriter(FileOutputStream(File(path)).writer(Charsets.UTF_8)).use { writer ->
                    writer.write(database?.createCsvString() ?: "")
                }
            }.isSuccess
        } else {
            false
        }
    }

    override fun open(url: Uri) {
        super.open(url)
        // When setup applies, every object gets Noto Sans with slashed zeros according to the
        // preference; setupTextFont only changes Text and Cable objects. Otherwise isCreatingLBX
        // becomes false, which lets shouldApplySlashedZero depend on the existing text.
        if (shouldSetupTextFont()) {
            lbx.sheet.objectManager.allObjectList.forEach { lbxObject ->
                setupTextFont(lbxObject, NOTO_SANS_FONT_NAME, AppPreferences.Label.AlwaysUseZero.value == true)
            }
        } else {
            isCreatingLBX = false
        }
    }

    /**
     * True only for New, Template and CableWizard documents while the always-use-zero preference
     * is on. This is the first point where lbxOpenType may be evaluated, after super.open.
     */
    private fun shouldSetupTextFont(): Boolean {
        val isFormLbxFile =
            !listOf(
                LbxOpenType.SavedLabel,
                LbxOpenType.PrintLog,
                LbxOpenType.Zip,
                LbxOpenType.Shared
            ).contains(lbxOpenType)
        return isFormLbxFile && AppPreferences.Label.AlwaysUseZero.value == true
    }

    private fun SavedFilesType.toLbxOpenType(): LbxOpenType {
        return when (this) {
            SavedFilesType.SavedLabel -> {
                LbxOpenType.SavedLabel
            }

            SavedFilesType.PrintLog -> {
                LbxOpenType.PrintLog
            }
        }
    }

    /**
     * Null or other object types are left alone. A Cable gets the given font name. A Text in a
     * non-Noto font loses all selectors.
     */
    fun setupTextFont(
        lbxObject: LbxObject?,
        font: String,
        useSlashedZero: Boolean = false
    ) {
        if (lbxObject == null) return
        if (lbxObject is Text) {
            if (font == NOTO_SANS_FONT_NAME || font == NOTO_SANS_FONT_JP_NAME) {
                if (!useSlashedZero) {
                    lbxObject.text = removeVariationSelector16(lbxObject.text)
                    lbxObject.fontName = font
                } else {
                    lbxObject.text = lbxObject.text.appendVariationSelectorToZeros()
                    lbxObject.fontName = NOTO_SANS_FONT_JP_NAME
                    for (selection in findLatinCyrillicGreekRanges(lbxObject.text)) {
                        lbxObject.setSelection(selection.first, selection.second)
                        lbxObject.fontName = NOTO_SANS_FONT_NAME
                    }
                }
            } else {
                lbxObject.text = removeVariationSelector16(lbxObject.text)
                lbxObject.fontName = font
            }
        }
        if (lbxObject is Cable) {
            if (font == NOTO_SANS_FONT_NAME && AppPreferences.Label.AlwaysUseZero.value == true) {
                lbxObject.fontName = NOTO_SANS_FONT_NAME
            } else {
                lbxObject.fontName = font
            }
        }
    }

    /**
     * Adds the selector after each zero that is not already followed by one, so repeated calls do
     * not double it; for example "100" becomes 1, 0, selector, 0, selector.
     */
    private fun String.appendVariationSelectorToZeros(): String {
        val builder = StringBuilder()

        for (i in 0 until this.length) {
            builder.append(this[i])
            if (this[i] == ZERO_CHAR) {
                if (i + 1 >= this.length || this[i + 1] != VARIATION_SELECTOR_16) {
                    builder.append(VARIATION_SELECTOR_16)
                }
            }
        }

        return builder.toString()
    }

    /**
     * Removes every selector character wherever it occurs and keeps all other characters in order.
     */
    private fun removeVariationSelector16(input: String): String {
        val builder = StringBuilder()

        for (i in 0 until input.length) {
            if (input[i] != VARIATION_SELECTOR_16) {
                builder.append(input[i])
            }
        }

        return builder.toString()
    }

    /**
     * Each match is a single character, since the class has no quantifier. Consecutive matches are
     * merged into inclusive ranges; for "漢AB1漢C" this gives (1,3) and (5,5). With Java's default
     * flags, \d matches only ASCII digits.
     */
    private fun findLatinCyrillicGreekRanges(text: String): List<Pair<Int, Int>> {
        val pattern = """[\p{IsLatin}\p{IsCyrillic}\p{IsGreek}\d\uFE00]""".toRegex().toPattern()
        val matcher = pattern.matcher(text)

        val ranges = mutableListOf<Pair<Int, Int>>()
        var startIndex: Int? = null
        var endIndex: Int? = null

        while (matcher.find()) {
            val matchStart = matcher.start()
            val matchEnd = matcher.end() - 1

            if (startIndex == null) {
                startIndex = matchStart
                endIndex = matchEnd
            } else if (endIndex != null && matchStart == endIndex + 1) {
                endIndex = matchEnd
            } else {
                if (endIndex != null) {
                    ranges.add(startIndex to endIndex)
                    startIndex = matchStart
                    endIndex = matchEnd
                }
            }
        }

        if (startIndex != null && endIndex != null) {
            ranges.add(startIndex to endIndex)
        }

        return ranges
    }

    fun containsZeroSlash(input: String): Boolean {
        val pattern =
            "\\uFE00".toRegex().toPattern()
        val matcher = pattern.matcher(input)

        return matcher.find()
    }

    /**
     * Scans the document's current objects and stops at the first Text that contains the selector;
     * non-Text objects are ignored.
     */
    private val containsSlashedZeroInOriginLbx: Boolean
        get() {
            for (lbxObject in lbx.sheet.objectManager.allObjectList) {
                val text = lbxObject as? Text ?: continue
                if (containsZeroSlash(text.text)) {
                    return true
                }
            }
            return false
        }

    // SL media are reported as the plain PT media of the same width
    private fun convertSLMediaOfPTP750W(media: LbxMedia): LbxMedia =
        when (media) {
            // Every other medium is returned unchanged. The when is an expression over LbxMedia
            // with no else branch, so any new LbxMedia value must be added here before the code
            // compiles.
            LbxMedia.QL_12mm,
            LbxMedia.QL_29mm,
            LbxMedia.QL_38mm,
            LbxMedia.QL_50mm,
            LbxMedia.QL_54mm,
            LbxMedia.QL_62mm,
            LbxMedia.QL_102mm,
            LbxMedia.QL_103mm,
            LbxMedia.QL_62mmRB,
            LbxMedia.QL_17mm_54mm,
            LbxMedia.QL_17mm_87mm,
            LbxMedia.QL_23mm_23mm,
            LbxMedia.QL_29mm_42mm,
            LbxMedia.QL_29mm_90mm,
            LbxMedia.QL_38mm_90mm,
            LbxMedia.QL_39mm_48mm,
            LbxMedia.QL_52mm_29mm,
            LbxMedia.QL_54mm_29mm,
            LbxMedia.QL_60mm_86mm,
            LbxMedia.QL_62mm_29mm,
            LbxMedia.QL_62mm_100mm,
            LbxMedia.QL_102mm_51mm,
            LbxMedia.QL_102mm_152mm,
            LbxMedia.QL_103mm_164mm,
            LbxMedia.QL_12mm_Dia,
            LbxMedia.QL_24mm_Dia,
            LbxMedia.QL_58mm_Dia,
            LbxMedia.QL_12mm_x2,
            LbxMedia.QL_29mm_x2,
            LbxMedia.QL_38mm_x2,
            LbxMedia.QL_50mm_x2,
            LbxMedia.QL_54mm_x2,
            LbxMedia.QL_62mm_x2,
            LbxMedia.QL_62mmRB_x2,
            LbxMedia.QL_102mm_x2,
            LbxMedia.QL_103mm_x2,
            LbxMedia.QL_12mm_x3,
            LbxMedia.QL_29mm_x3,
            LbxMedia.QL_38mm_x3,
            LbxMedia.QL_50mm_x3,
            LbxMedia.QL_54mm_x3,
            LbxMedia.QL_62mm_x3,
            LbxMedia.QL_62mmRB_x3,
            LbxMedia.QL_102mm_x3,
            LbxMedia.QL_103mm_x3,
            LbxMedia.QL_12mm_x4,
            LbxMedia.QL_29mm_x4,
            LbxMedia.QL_38mm_x4,
            LbxMedia.QL_50mm_x4,
            LbxMedia.QL_54mm_x4,
            LbxMedia.QL_62mm_x4,
            LbxMedia.QL_62mmRB_x4,
            LbxMedia.QL_102mm_x4,
            LbxMedia.QL_103mm_x4,
            LbxMedia.PT_3_5mm,
            LbxMedia.PT_6mm,
            LbxMedia.PT_9mm,
            LbxMedia.PT_12mm,
            LbxMedia.PT_18mm,
            LbxMedia.PT_24mm,
            LbxMedia.PT_36mm,
            LbxMedia.PT_HS_5_2mm,
            LbxMedia.PT_HS_5_8mm,
            LbxMedia.PT_HS_8_8mm,
            LbxMedia.PT_HS_9_0mm,
            LbxMedia.PT_HS_11_2mm,
            LbxMedia.PT_HS_11_7mm,
            LbxMedia.PT_HS_17_7mm,
            LbxMedia.PT_HS_21_0mm,
            LbxMedia.PT_HS_23_6mm,
            LbxMedia.PT_HS_31_0mm,
            LbxMedia.PT_FL_21mm_45mm,
            LbxMedia.PT_PVC_Dia_2_5mm,
            LbxMedia.PT_PVC_Dia_3mm,
            LbxMedia.PT_PVC_Dia_3_5mm,
            LbxMedia.PT_PVC_Dia_4mm,
            LbxMedia.PT_PVC_Dia_5mm,
            LbxMedia.PT_PVC_Dia_6mm,
            LbxMedia.PT_PVC_Dia_6_5mm,
            LbxMedia.PT_12mm_x2,
            LbxMedia.PT_18mm_x2,
            LbxMedia.PT_24mm_x2,
            LbxMedia.PT_36mm_x2,
            LbxMedia.PT_12mm_x3,
            LbxMedia.PT_18mm_x3,
            LbxMedia.PT_24mm_x3,
            LbxMedia.PT_36mm_x3,
            LbxMedia.PT_12mm_x4,
            LbxMedia.PT_18mm_x4,
            LbxMedia.PT_24mm_x4,
            LbxMedia.PT_36mm_x4,
            LbxMedia.VC_9mm,
            LbxMedia.VC_12mm,
            LbxMedia.VC_19mm,
            LbxMedia.VC_25mm,
            LbxMedia.VC_50mm,
            LbxMedia.RD_102mm,
            LbxMedia.RD_102mm_50mm,
            LbxMedia.RD_102mm_152mm,
            LbxMedia.RD_76mm_26mm,
            LbxMedia.RD_51mm_26mm,
            LbxMedia.RD_102mm_26mm,
            LbxMedia.RD_102mm_76mm,
            LbxMedia.RD_102mm_102mm,
            LbxMedia.RD_58mm,
            LbxMedia.RD_50mm_85mm,
            LbxMedia.RD_60mm_92mm,
            LbxMedia.RD_80mm_115mm,
            LbxMedia.RD_55mm_40mm,
            LbxMedia.RD_30mm_30mm,
            LbxMedia.RD_40mm_40mm,
            LbxMedia.RD_40mm_50mm,
            LbxMedia.RD_40mm_60mm,
            LbxMedia.RD_50mm_50mm,
            LbxMedia.RD_60mm_60mm,
            LbxMedia.RD_57mm,
            LbxMedia.RD_76mm,
            LbxMedia.RD_90mm,
            LbxMedia.RD_80mm,
            LbxMedia.RD_50mm,
            LbxMedia.RD_76mm_44mm,
            -> media
            LbxMedia.PT_SL_24mm -> {
                LbxMedia.PT_24mm
            }
            LbxMedia.PT_SL_36mm -> {
                LbxMedia.PT_36mm
            }
        }
}
