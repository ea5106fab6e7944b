/*
 * Immutable state that the interaction hands to editObjectBarDidChange and the view receives in
 * setupViews to rebuild the bar.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editobjectbar

import com.obvovan.ptouch.lbxwrapper.LinkState
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType

/**
 * type, barcodeType and editImageRes may be null, so consumers must handle them missing; data
 * class equality compares all five fields.
 */
data class EditObjectBarEntity(
    val type: ObjectType?,
    val linkState: LinkState,
    val barcodeType: BarcodeInsertType?,
    val layoutRes: Int,
    val editImageRes: Int?
)
