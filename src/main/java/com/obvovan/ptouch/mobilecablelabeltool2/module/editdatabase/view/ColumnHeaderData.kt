package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view

/**
 * The text of one column header, that is, a field name.
 */
data class ColumnHeaderData(val text: String)
