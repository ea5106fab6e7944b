/*
 * Holds one row header's fixed label and its mutable selection flag.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view

data class RowHeaderData(val text: String, var isSelected: Boolean)
