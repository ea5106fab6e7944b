/*
 * Groups the text to repeat with its cell, orientation and serialize property. Equality and copy
 * cover all four values.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar

import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeOrientation
import com.obvovan.ptouch.serialize.SerializeProperty

data class RepeatEntity(
    val text: String,
    val position: CellPosition,
    val orientation: SerializeOrientation,
    val property: SerializeProperty
)
