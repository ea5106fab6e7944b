package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view

/**
 * The text of one database cell.
 */
data class CellData(val text: String)
