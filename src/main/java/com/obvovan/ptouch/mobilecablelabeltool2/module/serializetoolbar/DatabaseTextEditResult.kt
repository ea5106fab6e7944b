/*
 * Edited text paired with its database cell. It is Parcelable so it can be passed between screens.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar

import android.os.Parcelable

import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition

import kotlinx.parcelize.Parcelize

@Parcelize
data class DatabaseTextEditResult(val text: String, val position: CellPosition) : Parcelable
