/*
 * Holds pixel limits for patch-panel block length, converted from 5 mm and 999.9 mm, a 15 mm
 * default, and a 50-block cap.
 */
@file:JvmName("PatchPanelInfoKt")

package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.Paper

val blockLengthMin: Float = Paper.convertMMToPixel(5f)
val blockLengthMax: Float = Paper.convertMMToPixel(999.9f)
const val blockNumberMax = 50
val defaultBlockLength = Paper.convertMMToPixel(15f)
