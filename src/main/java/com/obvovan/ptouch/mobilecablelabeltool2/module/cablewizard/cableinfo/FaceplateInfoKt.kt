/*
 * Defaults: a 53.9 mm length converted to pixels, and four blocks.
 */
@file:JvmName("FaceplateInfoKt")

package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.Paper

internal val faceplateDefaultLength = Paper.convertMMToPixel(53.9f)
internal val defaultBlockNumber = 4
