/*
 * Shared cable wrap defaults: the default size measure and wire gauge, and diameter limits and a
 * default length converted from millimetres to pixels.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.CableCableWrapProperties
import com.obvovan.ptouch.lbxwrapper.Paper

val cableWrapDefaultDiameterType = CableCableWrapProperties.UnitOfMeasure.DIAMETER

val cableWrapDefaultAWGType = CableCableWrapProperties.AWG.AWG3

val cableDiameterMax = Paper.convertMMToPixel(100f)

val cableDiameterMin = Paper.convertMMToPixel(0f)

val defaultLength = Paper.convertMMToPixel(16.3f)
