/*
 * Gives classes that implement PointExtension vector arithmetic for Point and PointF: plus and
 * minus operators, axis swapping, Euclidean length and distance. Distance is the norm of the
 * difference, so it is built on minus and norm.
 */
package com.obvovan.lbxfreemovableview.extension

import android.graphics.Point
import android.graphics.PointF
import kotlin.math.sqrt

interface PointExtension {
    operator fun Point.plus(increment: Point): Point =
        Point(x + increment.x, y + increment.y)

    operator fun PointF.plus(increment: PointF): PointF =
        PointF(x + increment.x, y + increment.y)

    operator fun Point.minus(decrement: Point): Point =
        Point(x - decrement.x, y - decrement.y)

    operator fun PointF.minus(decrement: PointF): PointF =
        PointF(x - decrement.x, y - decrement.y)

    fun Point.transposed(): Point = Point(y, x)
    fun PointF.transposed(): PointF = PointF(y, x)
    /**
     * Squares are summed as Int before the conversion to Float.
     */
    fun Point.norm(): Float = sqrt((x * x + y * y).toFloat())
    fun PointF.norm(): Float = sqrt(x * x + y * y)
    fun PointF.distance(point: PointF): Float = (this - point).norm()
    fun Point.distance(point: Point): Float = (this - point).norm()
}
