package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import com.obvovan.ptouch.lbxdatabase.CSVDatabase
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.CellData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.ColumnHeaderData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.RowHeaderData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a CSV file into preview data for the presenter, applying the cross-ID and rearrange
 * options to the document's database first.
 */
open class ImportDatabaseInteractor {
    var presenter: WeakReference<ImportDatabaseContracts.InteractionCallback>? = null
    var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    var workbook: Workbook? = null
    var coroutineCounter = 0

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
            val readFlag = csvDatabase.readCsvFiles()
            if (!readFlag) {
                withContext(Dispatchers.Main) {
                    // A differing counter means a newer load has started, so this stale failure is
                    // dropped.
                    if (coroutineCounter != initialCoroutineCounter) {
                        return@withContext
                    }
                    presenter?.get()?.loadDatabaseDidFail()
                }
                return
            }
            // Taken before any rearranging, so targetField indexes the file's own column order and
            // the original names reach the presenter.
            val currentFieldNameList = csvDatabase.fieldNameList.map { name->
                ColumnHeaderData(name)
            }
            // Without an owning document, returns without notifying the presenter.
            val lbxDocument = owner?.get()?.document ?: return

            if (crossIdOptionInfo.isPair) {
                lbxDocument.addPairForDatabase(
                    csvDatabase,
                    crossIdOptionInfo.isSwap,
                    crossIdOptionInfo.sortType
                )
            } else if(crossIdOptionInfo.isSwap){
                lbxDocument.swapDatabaseValue(csvDatabase)
            }

            if (rearrangeDatabaseOptionInfo.isRearrange) {
                csvDatabase = lbxDocument.rearrangeDataIfNeeded(csvDatabase, rearrangeDatabaseOptionInfo)
            }
            val columnHeaders = csvDatabase.fieldNameList.map { name->
                ColumnHeaderData(
                    text = if (rearrangeDatabaseOptionInfo.isRearrange) {
                        // Numbers are 1-based; with targetField 0 and a first header "Port", the
                        // second column reads "Port(2)".
                        val indexOfName = csvDatabase.fieldNameList.indexOf(name) + 1
                        "${currentFieldNameList[rearrangeDatabaseOptionInfo.targetField].text}($indexOfName)"
                    }  else {
                        name
                    }
                )
            }
            // Row labels are 1-based: "1", "2", and so on.
            val rowHeaders = (0..< csvDatabase.numberOfRows()).map { index->
                RowHeaderData("${index + 1}", false)
            }
            val cells = csvDatabase.createData().map { lineData ->
                lineData.map { text ->
                    CellData(text)
                }
            }

            withContext(Dispatchers.Main) {
                // Fails only when there are no columns and no rows at all.
                if (columnHeaders.isEmpty() && rowHeaders.isEmpty()) {
                    if (coroutineCounter != initialCoroutineCounter) {
                        return@withContext
                    }
                    presenter?.get()?.loadDatabaseDidFail()
                    return@withContext
                }
                val previewData = PreviewDatabaseEntity(
                    columnHeaders = columnHeaders,
                    rowHeaders = rowHeaders,
                    cells = cells
                )
                presenter?.get()?.databaseDidLoad(previewData, currentFieldNameList, workbook)
            }
        } catch (final: Throwable) {
            // Throwable also catches coroutine cancellation, so any error ends in a failure
            // callback unless a newer load has started.
            withContext(Dispatchers.Main) {
                // タスクのキャンセルでexceptionが出る場合があるので
                if (coroutineCounter != initialCoroutineCounter) {
                    return@withContext
                }
                presenter?.get()?.loadDatabaseDidFail()
            }
        }
    }
}
