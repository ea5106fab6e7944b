/*
 * Sets punch-down module width bounds of 50 to 999.9 mm with a 200 mm default, as pixel values
 * computed at load.
 */
@file:JvmName("PunchDownBlockInfoKt")

package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.Paper

/**
 * Private, so visible only within this file.
 */
private const val sequenceStartValueMin = 1
private const val sequenceStartValueMax = 99999
val punchDownModuleWidthMin = Paper.convertMMToPixel(50f)
val punchDownModuleWidthMax = Paper.convertMMToPixel(999.9f)
val punchDownModuleWidthDefault = Paper.convertMMToPixel(200F)
