/*
 * Rect helpers for implementers of RectExtension; toRect truncates each edge with toInt, and
 * aspect is height over width, or Float.MAX_VALUE for zero width.
 */
package com.obvovan.lbxfreemovableview.extension

import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF

interface RectExtension {
    fun RectF.toRect(): Rect = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    val Rect.aspect: Float get() = if (width() != 0) height().toFloat() / width() else Float.MAX_VALUE
    val Rect.origin: Point get() = Point(left, top)
}
