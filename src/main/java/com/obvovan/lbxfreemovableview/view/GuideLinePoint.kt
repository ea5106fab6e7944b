/*
 * Holds a rect's top-left, middle and bottom-right points; array lists them in that order.
 */
package com.obvovan.lbxfreemovableview.view

import android.graphics.PointF

internal data class GuideLinePoint(
    val start: PointF,
    val center: PointF,
    val end: PointF
) {
    val array: List<PointF> get() = listOf(start, center, end)
}
