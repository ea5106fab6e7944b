/*
 * Immutable snapshot of the database table: column headers, row headers and a row-by-column grid
 * of cells, plus a range flag that defaults to false.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase

import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.CellData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.ColumnHeaderData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.RowHeaderData

data class EditDatabaseEntity(
    val columnHeaderList: List<ColumnHeaderData>,
    val rowHeaderList: List<RowHeaderData>,
    val dataArray: List<List<CellData>>,
    val hasRange: Boolean = false
)
