/*
 * Bundles the preview image jobs with the current resolution value.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import android.graphics.Point

data class PreviewImageJobEntity(
        val createImageJobList: List<PreviewImageJob>,
        val currentResolutionValue: Point
)
