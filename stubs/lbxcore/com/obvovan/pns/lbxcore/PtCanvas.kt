// Stand-in for the label engine lbxcore: its GDI-style canvas. Logical units (LP) are 720 per inch;
// device units (DP) are pixels, the viewport extent (setViewportExt) of them per inch.
package com.obvovan.pns.lbxcore

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF

class PtCanvas {
    var bitmap: Bitmap? = null
        private set
    var canvas: Canvas? = null
        private set
    var extX: Int = 720
    var extY: Int = 720
    /** Device position of the logical origin. */
    val viewportOrg = Point()
    var handleSize = 16
    var handleStrokeWidth = 2
    var handleStroke = 0xffffffff.toInt()
    var handleFill = 0xff3f51b5.toInt()
    /** Monochrome drawing (print images, mono show mode). */
    var mono = false

    /** The scale comes from the viewport extent, which the caller sets; the surface's dpi is not kept. */
    fun attach(bitmap: Bitmap, @Suppress("UNUSED_PARAMETER") dpi: Int) {
        this.bitmap = bitmap
        this.canvas = Canvas(bitmap)
    }

    fun attach(canvas: Canvas, @Suppress("UNUSED_PARAMETER") dpi: Int) {
        this.bitmap = null
        this.canvas = canvas
    }

    fun detach() {
        bitmap = null
        canvas = null
    }

    fun lpToDpX(x: Int): Int = Math.round(x.toFloat() * extX / 720) + viewportOrg.x
    fun lpToDpY(y: Int): Int = Math.round(y.toFloat() * extY / 720) + viewportOrg.y
    fun dpToLpX(x: Int): Int = Math.round((x - viewportOrg.x).toFloat() * 720 / extX)
    fun dpToLpY(y: Int): Int = Math.round((y - viewportOrg.y).toFloat() * 720 / extY)
    fun lpToDpLength(length: Float): Float = length * extX / 720
    fun dpToLpLength(length: Int): Int = Math.round(length.toFloat() * 720 / extX)

    fun lpToDp(point: Point) = point.set(lpToDpX(point.x), lpToDpY(point.y))
    fun dpToLp(point: Point) = point.set(dpToLpX(point.x), dpToLpY(point.y))
    fun lpToDp(rect: Rect) = rect.set(lpToDpX(rect.left), lpToDpY(rect.top), lpToDpX(rect.right), lpToDpY(rect.bottom))
    fun dpToLp(rect: Rect) = rect.set(dpToLpX(rect.left), dpToLpY(rect.top), dpToLpX(rect.right), dpToLpY(rect.bottom))
    fun toDevice(rect: Rect): RectF = RectF(
        lpToDpX(rect.left).toFloat(), lpToDpY(rect.top).toFloat(), lpToDpX(rect.right).toFloat(), lpToDpY(rect.bottom).toFloat()
    )

    /** Draws the eight handles of a logical rect. */
    fun drawHandles(rect: Rect, active: Int) {
        val canvas = canvas ?: return
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        handlePoints(rect).forEachIndexed { index, point ->
            val x = lpToDpX(point.x).toFloat()
            val y = lpToDpY(point.y).toFloat()
            val half = handleSize / 2f * if (index + 1 == active) 1.5f else 1f
            paint.style = Paint.Style.FILL
            paint.color = handleFill
            canvas.drawRect(x - half, y - half, x + half, y + half, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = handleStrokeWidth.toFloat()
            paint.color = handleStroke
            canvas.drawRect(x - half, y - half, x + half, y + half, paint)
        }
    }

    companion object {
        /** Handles 1..8 clockwise from the top left: corners and edge centres. */
        fun handlePoints(rect: Rect): List<Point> = listOf(
            Point(rect.left, rect.top), Point(rect.centerX(), rect.top), Point(rect.right, rect.top),
            Point(rect.right, rect.centerY()), Point(rect.right, rect.bottom), Point(rect.centerX(), rect.bottom),
            Point(rect.left, rect.bottom), Point(rect.left, rect.centerY())
        )
    }
}
