package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.Paper

/**
 * The default length of a cable.
 * 16.3 mm
 */
internal val selfLamiDefaultLength: Float = Paper.convertMMToPixel(16.3F)
