package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty

/**
 * The text display layout styles.
 */
data class DisplayFontStyle(
    val isBold: Boolean,
    val isItalic: Boolean,
    val isUnderLine: Boolean,
    val isReversal: Boolean
)
