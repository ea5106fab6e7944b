/*
 * Declares the preview list's fixed-height limit as a top-level constant.
 */
@file:JvmName("PrintLabelFragmentKt")

package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

const val PreviewListFixedHeightLimit: Int = 4
