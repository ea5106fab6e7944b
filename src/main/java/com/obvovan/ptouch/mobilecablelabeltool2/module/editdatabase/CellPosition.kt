package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A cell of the database table by its row and column index. Parcelable so it can travel in
 * navigation arguments and saved state.
 */
@Parcelize
data class CellPosition(val row: Int, val column: Int) : Parcelable
