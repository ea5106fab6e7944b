package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty

import com.obvovan.ptouch.lbxwrapper.TextHorizontalAlign
import com.obvovan.ptouch.lbxwrapper.TextVerticalAlign

/**
 * The font property data container class.
 */
data class FontPropertyData(
    val fontName: String,
    val fontFilePath: String,
    val fontSize: Float,
    val style: DisplayFontStyle,
    val horizontalAlignment: TextHorizontalAlign,
    val verticalAlignment: TextVerticalAlign,
    val type: SelectFontPropertyContracts.SelectFontPropertyType,
    val isAutoDate: Boolean,
    val controlState: TextControlState,
    val isVertical: Boolean,
    val isTableCellText: Boolean
)
