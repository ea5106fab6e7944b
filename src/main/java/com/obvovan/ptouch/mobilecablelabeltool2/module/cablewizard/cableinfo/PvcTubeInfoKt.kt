/*
 * Default PVC tube length: 16.3 mm converted to pixels by Paper.
 */
@file:JvmName("PvcTubeInfoKt")

package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.Paper

val pvcTubeDefaultLength: Float = Paper.convertMMToPixel(16.3f)
