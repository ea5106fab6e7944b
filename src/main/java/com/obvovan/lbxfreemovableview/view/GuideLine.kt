/*
 * Builds snapping guide lines from the edges and centers of the paper's print area and of every
 * other label object, then tests which of them a moved or resized rect comes within a distance of.
 * Each GuideLine variant holds a rect already converted with lPtoDPRect. isVertical picks the
 * axis, and center gives the single x or y coordinate the line lies at. The companion detect
 * methods take the first hitting vertical and the first hitting horizontal line from the
 * priority-ordered lists, so they return at most one line per axis. draw outlines the matched rect
 * and then paints a line across the drawing area.
 */
package com.obvovan.lbxfreemovableview.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.Range
import androidx.annotation.ColorInt
import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.lbxwrapper.LbxCanvas
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.lbxwrapper.Paper

// Lines of later objects come first, followed by the paper's lines.
internal fun Lbx.priorityOrderedGuideLineList(
    canvas: LbxCanvas,
    withoutObject: LbxObject,
) = sheet.objectManager.objectList.filter { it !== withoutObject }
    .map { it.guideLineList(canvas) }
    .fold(emptyList<GuideLine>()) { acc, list -> list + acc }
    .plus(sheet.paper.guideLineList(canvas))
    .let{ GuideLineListTuple(
        vertical = it.filter { guideLine -> guideLine.isVertical },
        horizontal = it.filter { guideLine -> !guideLine.isVertical }
    )
  }

/**
 * objRect is converted in place by lPtoDPRect, then copied into one RectF that all six lines of
 * this object share.
 */
private fun LbxObject.guideLineList(
    canvas: LbxCanvas,
): List<GuideLine> = objRect
    .apply { canvas.lPtoDPRect(this) }
    .let { RectF(it) }
    .let { listOf(
        GuideLine.ObjectVerticalLeft(this, it),
        GuideLine.ObjectVerticalRight(this, it),
        GuideLine.ObjectVerticalCenter(this, it),
        GuideLine.ObjectHorizontalTop(this, it),
        GuideLine.ObjectHorizontalBottom(this, it),
        GuideLine.ObjectHorizontalCenter(this, it),
    ) }

/**
 * The print rect is rounded outward to integer coordinates before conversion.
 */
private fun Paper.guideLineList(
    canvas: LbxCanvas,
): List<GuideLine> = Rect()
    .apply { printRect.roundOut(this) }
    .apply { canvas.lPtoDPRect(this) }
    .let { RectF(it) }
    .let { listOf(
        GuideLine.VerticalLeft(it),
        GuideLine.VerticalRight(it),
        GuideLine.VerticalCenter(it),
        GuideLine.HorizontalTop(it),
        GuideLine.HorizontalBottom(it),
        GuideLine.HorizontalCenter(it),
    ) }

/**
 * For RectF(10, 20, 30, 60) this gives start (10,20), center (20,40) and end (30,60).
 */
internal fun RectF.getGuidePoints(): GuideLinePoint =
    GuideLinePoint(
        start = PointF(left, top),
        center = PointF(left + width() * 0.5f, top + height() * 0.5f),
        end = PointF(right, bottom)
        )

/**
 * Paper variants carry only a rect. Object variants also keep the LbxObject, so updateRect can
 * read its current rect again.
 */
sealed class GuideLine {

    data class HorizontalTop(var rect: RectF) : GuideLine()
    data class HorizontalCenter(var rect: RectF) : GuideLine()
    data class HorizontalBottom(var rect: RectF) : GuideLine()
    data class VerticalLeft(var rect: RectF) : GuideLine()
    data class VerticalCenter(var rect: RectF) : GuideLine()
    data class VerticalRight(var rect: RectF) : GuideLine()

    data class ObjectHorizontalTop(val lbxObject: LbxObject, var rect: RectF) : GuideLine()
    data class ObjectHorizontalCenter(val lbxObject: LbxObject, var rect: RectF) : GuideLine()
    data class ObjectHorizontalBottom(val lbxObject: LbxObject, var rect: RectF) : GuideLine()
    data class ObjectVerticalLeft(val lbxObject: LbxObject, var rect: RectF) : GuideLine()
    data class ObjectVerticalCenter(val lbxObject: LbxObject, var rect: RectF) : GuideLine()
    data class ObjectVerticalRight(val lbxObject: LbxObject, var rect: RectF) : GuideLine()

    // A vertical line lies at an x coordinate and is compared against x values; a horizontal line
    // lies at a y coordinate and is compared against y values.
    val isVertical: Boolean
        get() = when (this) {
            is HorizontalTop -> false
            is HorizontalCenter -> false
            is HorizontalBottom -> false
            is VerticalLeft -> true
            is VerticalCenter -> true
            is VerticalRight -> true
            is ObjectHorizontalTop -> false
            is ObjectHorizontalCenter -> false
            is ObjectHorizontalBottom -> false
            is ObjectVerticalLeft -> true
            is ObjectVerticalCenter -> true
            is ObjectVerticalRight -> true
        }

    val isCenter: Boolean
        get() = when (this) {
            is HorizontalTop -> false
            is HorizontalCenter -> true
            is HorizontalBottom -> false
            is VerticalLeft -> false
            is VerticalCenter -> true
            is VerticalRight -> false
            is ObjectHorizontalTop -> false
            is ObjectHorizontalCenter -> true
            is ObjectHorizontalBottom -> false
            is ObjectVerticalLeft -> false
            is ObjectVerticalCenter -> true
            is ObjectVerticalRight -> false
        }

    // Takes the point's coordinate on the line's axis and checks that it lies within distance of
    // center, inclusive at both ends. For example, a vertical line at x=100 with distance 15 hits
    // points with x from 85 to 115.
    fun isHitting(point: PointF, distance: Float): Boolean {
        val component = if (isVertical) point.x else point.y
        return hitBox(distance).contains(component)
    }

    // Center lines are matched against the rect's center, edge lines against its start or end corner.
    fun isHitting(rect: RectF, distance: Float): Boolean {
        val points = rect.getGuidePoints()
        // An edge line accepts either corner, so a VerticalLeft line at x=50 with distance 15 also
        // hits a rect whose right edge is at 60.
        return if (isCenter) return isHitting(points.center, distance) else listOf(
                points.start,
                points.end
        ).any {
            isHitting(
                    it,
                    distance
            )
        }
    }

    // Range.create throws if the lower bound exceeds the upper, so distance must not be negative.
    private fun hitBox(distance: Float): Range<Float> {
        val c = center
        return Range.create(c - distance, c + distance)
    }

    // Center variants take the midpoint; a rect with top 20 and height 40 gives a y of 40.
    private val center: Float
        get() = when (this) {
            is HorizontalTop -> targetRect.top
            is HorizontalCenter -> {
                val rect = targetRect
                rect.top + rect.height() * 0.5f
            }
            is HorizontalBottom -> targetRect.bottom
            is VerticalLeft -> targetRect.left
            is VerticalCenter -> {
                val rect = targetRect
                rect.left + rect.width() * 0.5f
            }
            is VerticalRight -> targetRect.right
            is ObjectHorizontalTop -> targetRect.top
            is ObjectHorizontalCenter -> {
                val rect = targetRect
                rect.top + rect.height() * 0.5f
            }
            is ObjectHorizontalBottom -> targetRect.bottom
            is ObjectVerticalLeft -> targetRect.left
            is ObjectVerticalCenter -> {
                val rect = targetRect
                rect.left + rect.width() * 0.5f
            }
            is ObjectVerticalRight -> targetRect.right
        }

    // Every variant has its own rect property, so this when only gives uniform access to it.
    private val targetRect: RectF
        get() = when (this) {
            is HorizontalTop -> rect
            is HorizontalCenter -> rect
            is HorizontalBottom -> rect
            is VerticalLeft -> rect
            is VerticalCenter -> rect
            is VerticalRight -> rect
            is ObjectHorizontalTop -> rect
            is ObjectHorizontalCenter -> rect
            is ObjectHorizontalBottom -> rect
            is ObjectVerticalLeft -> rect
            is ObjectVerticalCenter -> rect
            is ObjectVerticalRight -> rect
        }

    // Paper variants round and convert the print rect again, and object variants convert
    // lbxObject.objRect again. Each line is assigned a new RectF, so lines that shared one
    // instance no longer do.
    fun updateRect(lbx: Lbx, canvas: LbxCanvas) {
        when (this) {
            is HorizontalTop -> {
                val paperRect = Rect()
                lbx.sheet.paper.printRect.roundOut(paperRect)
                canvas.lPtoDPRect(paperRect)
                rect = RectF(paperRect)
            }
            is HorizontalCenter -> {
                val paperRect = Rect()
                lbx.sheet.paper.printRect.roundOut(paperRect)
                canvas.lPtoDPRect(paperRect)
                rect = RectF(paperRect)
            }
            is HorizontalBottom -> {
                val paperRect = Rect()
                lbx.sheet.paper.printRect.roundOut(paperRect)
                canvas.lPtoDPRect(paperRect)
                rect = RectF(paperRect)
            }
            is VerticalLeft -> {
                val paperRect = Rect()
                lbx.sheet.paper.printRect.roundOut(paperRect)
                canvas.lPtoDPRect(paperRect)
                rect = RectF(paperRect)
            }
            is VerticalCenter -> {
                val paperRect = Rect()
                lbx.sheet.paper.printRect.roundOut(paperRect)
                canvas.lPtoDPRect(paperRect)
                rect = RectF(paperRect)
            }
            is VerticalRight -> {
                val paperRect = Rect()
                lbx.sheet.paper.printRect.roundOut(paperRect)
                canvas.lPtoDPRect(paperRect)
                rect = RectF(paperRect)
            }
            is ObjectHorizontalTop -> {
                val objRect = lbxObject.objRect
                canvas.lPtoDPRect(objRect)
                rect = RectF(objRect)
            }
            is ObjectHorizontalCenter -> {
                val objRect = lbxObject.objRect
                canvas.lPtoDPRect(objRect)
                rect = RectF(objRect)
            }
            is ObjectHorizontalBottom -> {
                val objRect = lbxObject.objRect
                canvas.lPtoDPRect(objRect)
                rect = RectF(objRect)
            }
            is ObjectVerticalLeft -> {
                val objRect = lbxObject.objRect
                canvas.lPtoDPRect(objRect)
                rect = RectF(objRect)
            }
            is ObjectVerticalCenter -> {
                val objRect = lbxObject.objRect
                canvas.lPtoDPRect(objRect)
                rect = RectF(objRect)
            }
            is ObjectVerticalRight -> {
                val objRect = lbxObject.objRect
                canvas.lPtoDPRect(objRect)
                rect = RectF(objRect)
            }
        }
    }

    // The frame is drawn first, so the line is painted over it.
    fun draw(canvas: Canvas, drawRect: Rect, drawInfo: DrawInfo) {
        drawHitFrame(canvas, drawInfo)
        drawGuideLine(canvas, drawRect, drawInfo)
    }

    // The colors are ARGB ints, not resource ids. The label frame color is used for paper lines
    // and the object frame color for object lines.
    data class DrawInfo(
            val lineWidth: Float,
            @ColorInt val lineColor: Int,
            @ColorInt val matchedObjectFrameColor: Int,
            @ColorInt val matchedLabelFrameColor: Int
    )

    // The line runs from 0 to drawRect's width or height and ignores drawRect's offset. A
    // horizontal line at y=40 on a 300-wide drawRect goes from (0,40) to (300,40).
    private fun drawGuideLine(canvas: Canvas, drawRect: Rect, drawInfo: DrawInfo) {
        val paint = Paint().also {
            it.color = drawInfo.lineColor
            it.strokeWidth = drawInfo.lineWidth
        }

        val startPoint = if (isVertical) PointF(center, 0.0f) else PointF(0.0f, center)
        val endPoint = if (isVertical) PointF(center, drawRect.height().toFloat()) else PointF(
                drawRect.width()
                        .toFloat(), center
        )
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint)
    }

    // Outlines the rect the line was taken from.
    private fun drawHitFrame(canvas: Canvas, drawInfo: DrawInfo) {
        val paint = Paint().also {
            it.strokeWidth = drawInfo.lineWidth
            it.style = Paint.Style.STROKE
            it.color = when(this) {
                is HorizontalTop,
                is HorizontalCenter,
                is HorizontalBottom,
                is VerticalLeft,
                is VerticalCenter,
                is VerticalRight -> {
                    drawInfo.matchedLabelFrameColor
                }
                else -> {
                    drawInfo.matchedObjectFrameColor
                }
            }
        }
        canvas.drawRect(targetRect, paint)
    }

    // Returns the signed offset that moves the rect's nearest guide point onto this line; the
    // other axis is 0. For a vertical line at x=100 and a rect spanning 90 to 130, the offsets are
    // 10, -10 and -30. minByOrNull keeps the first of the tied lengths, so the result is (10, 0).
    fun distanceFrom(rect: RectF): PointF? {
        return rect.getGuidePoints().array.map {
            if (isVertical) PointF(center - it.x, 0.0f) else PointF(0.0f, center - it.y)
        }.minByOrNull {
            it.length()
        }
    }

    companion object {

        /**
         * The moving object itself is left out of the candidate lines. Its rect is converted to
         * display units the same way the candidate rects are.
         */
        fun detectMovingObjectGuideLine(
                lbxObject: LbxObject,
                lbx: Lbx,
                canvas: LbxCanvas,
                distance: Float
        ): List<GuideLine> {
            val guideLines = lbx.priorityOrderedGuideLineList(canvas, lbxObject)
            val rect = lbxObject.objRect
            canvas.lPtoDPRect(rect)
            val rectF = RectF(rect)
            // firstOrNull keeps the highest-priority hit on each axis; an axis with no hit adds
            // nothing to the result.
            val verticalGuideLine: GuideLine? = guideLines.vertical.firstOrNull { it.isHitting(rectF, distance) }
            val horizontalGuideLine: GuideLine? = guideLines.horizontal.firstOrNull { it.isHitting(rectF, distance) }
            return listOfNotNull(verticalGuideLine, horizontalGuideLine)
        }

        /**
         * A line must hit both the rect and the dragged point, so it snaps only at the edge being
         * resized. point and rect are used as given, without lPtoDPRect conversion.
         */
        fun detectResizingObjectGuideLine(
                point: PointF,
                rect: RectF,
                lbxObject: LbxObject,
                lbx: Lbx,
                canvas: LbxCanvas,
                distance: Float
        ): List<GuideLine> {
            val guideLines = lbx.priorityOrderedGuideLineList(canvas, lbxObject)
            val verticalGuideLine = guideLines.vertical.firstOrNull { it.isHitting(rect, distance) && it.isHitting(point, distance) }
            val horizontalGuideLine = guideLines.horizontal.firstOrNull { it.isHitting(rect, distance) && it.isHitting(point, distance) }
            return listOfNotNull(verticalGuideLine, horizontalGuideLine)
        }

        /**
         * Stored in the companion object, so one value is shared by all callers and can be changed
         * at runtime.
         */
        var guideRange = 15f
    }
}
