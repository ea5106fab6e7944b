package com.obvovan.ptouch.lbxwrapper

import android.graphics.Rect
import android.graphics.RectF
import android.util.Size

/**
 * Rect measures for the automatic layout: "length" runs along the label (x on a landscape sheet),
 * "proportion" across it.
 */
internal interface ObjectAutoLayoutRectUtility {
    /** Size a frame takes when its art has no height. */
    val standardFrameSize: Size get() = Size(720, 360)

    /** The least height objects are laid out in. */
    val smallestLayoutSize: Size get() = Size(100, 100)

    /** Height over width; 1 for an empty rect. */
    fun getAspect(rect: Rect): Float = if (rect.width() == 0) 1f else rect.height().toFloat() / rect.width()

    fun Rect.lengthInLabel(orientation: PaperOrientation): Int =
        if (orientation == PaperOrientation.LandScape) width() else height()

    fun Rect.setLengthInLabel(length: Int, orientation: PaperOrientation) {
        if (orientation == PaperOrientation.LandScape) right = left + length else bottom = top + length
    }

    fun Rect.proportionInLabel(orientation: PaperOrientation): Int =
        if (orientation == PaperOrientation.LandScape) height() else width()

    /** Whether this rect is at least as long as the other one. */
    fun Rect.compareObjectRectLength(other: Rect, orientation: PaperOrientation): Boolean =
        lengthInLabel(orientation) >= other.lengthInLabel(orientation)

    fun RectF.toRect(): Rect = Rect().also { roundOut(it) }

    /** The common part of both rects, empty when they don't meet. */
    fun Rect.intersection(other: Rect): Rect = Rect(this).apply { if (!intersect(other)) setEmpty() }
}
