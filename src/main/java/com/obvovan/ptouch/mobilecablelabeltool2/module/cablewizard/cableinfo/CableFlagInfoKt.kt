@file:JvmName("CableFlagInfoKt")

package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.Paper

// Flag length and cable diameter limits in pixels, converted from millimetres
internal val flagLengthMax: Float = Paper.convertMMToPixel(999.9f)

internal val flagLengthMin: Float = Paper.convertMMToPixel(5.0f)

/**
 * 23.1 mm lies inside the 5.0–999.9 mm flag length range, so the default passes both limits.
 */
internal val flagLengthDefault: Float = Paper.convertMMToPixel(23.1f)

internal val flagCableDiameterMax: Float = Paper.convertMMToPixel(999.9f)

internal val flagCableDiameterMin: Float = Paper.convertMMToPixel(3.0f)
