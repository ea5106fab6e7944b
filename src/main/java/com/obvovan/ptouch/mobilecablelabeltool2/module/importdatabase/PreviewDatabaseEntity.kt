/*
 * Holds a table snapshot for a database preview: column headers, row headers and the grid of cell
 * values.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.CellData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.ColumnHeaderData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.RowHeaderData

/**
 * Nothing here checks that dataArray's sizes match the two header lists, so callers must keep them
 * consistent.
 */
data class PreviewDatabaseEntity(
    val columnHeaderList: List<ColumnHeaderData>,
    val rowHeaderList: List<RowHeaderData>,
    val dataArray: List<List<CellData>>
)
