/*
 * Holds three text fitting flags; by default, only height is fixed.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfontproperty

data class TextControlState(
    var isFixHeight: Boolean = true,
    var isFixWidth: Boolean = false,
    var isWrapText: Boolean = false
)
