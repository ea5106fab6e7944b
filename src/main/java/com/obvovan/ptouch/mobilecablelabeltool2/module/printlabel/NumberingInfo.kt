/*
 * Holds a count, start value, increment and a reset-after-printing flag.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

data class NumberingInfo(val count: Int, val startValue: Int, val incrementValue: Int, val resetAfterPrinting: Boolean)
