// Stand-in for the label engine lbxcore: its objects. Each keeps its properties in memory, moves,
// resizes and hit-tests in logical units and draws itself plainly on a PtCanvas.
package com.obvovan.pns.lbxcore

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.abs

interface IPtObj {
    enum class SelectMode { NORMAL, SELECTED }

    val className: String
    val isLock: Boolean
    val isMoveLock: Boolean

    fun getPosProperties(properties: PosProperties)
    fun setPosProperties(properties: PosProperties)
    fun getDrawProperties(properties: DrawProperties)
    fun setDrawProperties(properties: DrawProperties)
    fun getColorProperties(properties: ColorProperties)
    fun setColorProperties(properties: ColorProperties)
    fun getExtraProperties(properties: ExtraProperties)
    fun setExtraProperties(properties: ExtraProperties)
    fun getDbMergeProperties(properties: DbMergeProperties)
    fun setDbMergeProperties(properties: DbMergeProperties)
    fun moveToPosition(rect: Rect)
    fun getPosition(): Rect
    fun getLinkState(): Int
    fun getLinkID(): Int
    fun getText(all: Boolean): String
    fun setText(text: String, all: Boolean)
    fun hitTest(point: Point, canvas: PtCanvas, handleWidth: Int, handleHeight: Int, mode: SelectMode): Int
    fun getHandle(handle: Int, mode: SelectMode): Point
    fun moveHandleTo(canvas: PtCanvas, handle: Int, point: Point, mode: SelectMode, proportional: Boolean)
    fun getMoveHandleRect(handle: Int, point: Point, rect: Rect): Rect
    fun getShiftPoint(handle: Int, point: Point, mode: SelectMode, rect: Rect): Point
    fun drawTrackerHandle(canvas: PtCanvas, handle: Int, point: Point, mode: SelectMode, rect: Rect, proportional: Boolean)
    fun drawHandle(canvas: PtCanvas, mode: SelectMode, activeHandle: Int)
    fun invalidate(canvas: PtCanvas)
}

/** The engine's rectangle figure. */
interface Rectangle : IPtObj

/** Copies every field of one property holder into another of the same class. */
internal fun <T : Any> copyFields(from: T, to: T): T {
    var type: Class<*>? = from.javaClass
    while (type != null && type != Any::class.java) {
        for (field in type.declaredFields) {
            if (java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
            field.isAccessible = true
            val value = field.get(from)
            field.set(to, when (value) {
                is Rect -> Rect(value)
                is ByteArray -> value.copyOf()
                is MutableList<*> -> value.toMutableList()
                else -> value
            })
        }
        type = type.superclass
    }
    return to
}

open class PtObj(override val className: String) : IPtObj {
    var pos = PosProperties()
    var draw = DrawProperties()
    var color = ColorProperties()
    var extra = ExtraProperties()
    var dbMerge = DbMergeProperties()
    /** Kept by a group, table or cable whose part this object is. */
    @Transient var parent: PtObj? = null
    @Transient var linkId = 0

    override val isLock get() = extra.lockEdit
    override val isMoveLock get() = extra.lockMove

    override fun getPosProperties(properties: PosProperties) { copyFields(pos, properties) }
    override fun setPosProperties(properties: PosProperties) { copyFields(properties, pos) }
    override fun getDrawProperties(properties: DrawProperties) { copyFields(draw, properties) }
    override fun setDrawProperties(properties: DrawProperties) { copyFields(properties, draw) }
    override fun getColorProperties(properties: ColorProperties) { copyFields(color, properties) }
    override fun setColorProperties(properties: ColorProperties) { copyFields(properties, color) }
    override fun getExtraProperties(properties: ExtraProperties) { copyFields(extra, properties) }
    override fun setExtraProperties(properties: ExtraProperties) { copyFields(properties, extra) }
    override fun getDbMergeProperties(properties: DbMergeProperties) { copyFields(dbMerge, properties) }
    override fun setDbMergeProperties(properties: DbMergeProperties) { copyFields(properties, dbMerge) }

    override fun moveToPosition(rect: Rect) {
        val old = Rect(pos.pos)
        pos.pos = Rect(rect).apply { sort() }
        onMoved(old)
    }

    /** Lets containers move their parts along. */
    protected open fun onMoved(old: Rect) {}

    override fun getPosition(): Rect = Rect(pos.pos)
    override fun getLinkState(): Int = if (parent != null) 2 else 0
    override fun getLinkID(): Int = linkId
    override fun getText(all: Boolean): String = ""
    override fun setText(text: String, all: Boolean) {}

    override fun hitTest(point: Point, canvas: PtCanvas, handleWidth: Int, handleHeight: Int, mode: IPtObj.SelectMode): Int {
        val rect = pos.pos
        if (mode == IPtObj.SelectMode.SELECTED) {
            PtCanvas.handlePoints(rect).forEachIndexed { index, handle ->
                if (abs(point.x - handle.x) <= handleWidth / 2 + 1 && abs(point.y - handle.y) <= handleHeight / 2 + 1) {
                    return index + 1
                }
            }
            return 0
        }
        return if (Rect(rect.left, rect.top, rect.right + 1, rect.bottom + 1).contains(point.x, point.y)) RUBBER_BAND else 0
    }

    override fun getHandle(handle: Int, mode: IPtObj.SelectMode): Point =
        PtCanvas.handlePoints(pos.pos).getOrElse(handle - 1) { Point(pos.pos.centerX(), pos.pos.centerY()) }

    override fun getMoveHandleRect(handle: Int, point: Point, rect: Rect): Rect {
        val result = Rect(rect)
        when (handle) {
            1 -> { result.left = point.x; result.top = point.y }
            2 -> result.top = point.y
            3 -> { result.right = point.x; result.top = point.y }
            4 -> result.right = point.x
            5 -> { result.right = point.x; result.bottom = point.y }
            6 -> result.bottom = point.y
            7 -> { result.left = point.x; result.bottom = point.y }
            8 -> result.left = point.x
        }
        result.sort()
        return result
    }

    override fun getShiftPoint(handle: Int, point: Point, mode: IPtObj.SelectMode, rect: Rect): Point {
        // Keeps the aspect of rect: the corner moves along the diagonal through the opposite one.
        if (rect.width() == 0 || rect.height() == 0 || handle !in listOf(1, 3, 5, 7)) return Point(point)
        val anchor = PtCanvas.handlePoints(rect)[(handle - 1 + 4) % 8]
        val dx = point.x - anchor.x
        val dy = point.y - anchor.y
        val scale = maxOf(abs(dx).toFloat() / rect.width(), abs(dy).toFloat() / rect.height())
        val sx = if (dx < 0) -1 else 1
        val sy = if (dy < 0) -1 else 1
        return Point(anchor.x + sx * (rect.width() * scale).toInt(), anchor.y + sy * (rect.height() * scale).toInt())
    }

    override fun moveHandleTo(canvas: PtCanvas, handle: Int, point: Point, mode: IPtObj.SelectMode, proportional: Boolean) {
        val target = if (proportional) getShiftPoint(handle, point, mode, pos.pos) else point
        moveToPosition(getMoveHandleRect(handle, target, pos.pos))
    }

    override fun drawTrackerHandle(canvas: PtCanvas, handle: Int, point: Point, mode: IPtObj.SelectMode, rect: Rect, proportional: Boolean) {
        val target = if (proportional) getShiftPoint(handle, point, mode, pos.pos) else point
        rect.set(getMoveHandleRect(handle, target, pos.pos))
        val paint = Paint().apply { style = Paint.Style.STROKE; color = canvas.handleFill; strokeWidth = 1f }
        canvas.canvas?.drawRect(canvas.toDevice(rect), paint)
    }

    override fun drawHandle(canvas: PtCanvas, mode: IPtObj.SelectMode, activeHandle: Int) {
        if (mode == IPtObj.SelectMode.SELECTED) canvas.drawHandles(pos.pos, activeHandle)
    }

    override fun invalidate(canvas: PtCanvas) {}

    /** Draws the object into its own rect, scaled and placed by the canvas. */
    open fun draw(canvas: PtCanvas) {
        val target = canvas.canvas ?: return
        val rect = canvas.toDevice(pos.pos)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        if (draw.fillMethod != 0) {
            paint.style = Paint.Style.FILL
            paint.color = canvas.color(color.brushColorR, color.brushColorG, color.brushColorB)
            target.drawRect(rect, paint)
        }
        if (draw.penWidth <= 0) return
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = maxOf(1f, canvas.lpToDpLength(draw.penWidth.toFloat()))
        paint.color = canvas.color(color.penColorR, color.penColorG, color.penColorB)
        target.drawRect(rect, paint)
    }

    /** Runs block with the canvas rotated by the object's angle around its centre. */
    protected fun rotated(canvas: PtCanvas, block: (Canvas, RectF) -> Unit) {
        val target = canvas.canvas ?: return
        val rect = canvas.toDevice(pos.pos)
        target.save()
        if (pos.angle % 360 != 0) {
            target.rotate(pos.angle.toFloat(), rect.centerX(), rect.centerY())
            if (pos.angle % 180 != 0) {
                val cx = rect.centerX()
                val cy = rect.centerY()
                rect.set(cx - rect.height() / 2, cy - rect.width() / 2, cx + rect.height() / 2, cy + rect.width() / 2)
            }
        }
        block(target, rect)
        target.restore()
    }

    companion object {
        /** A hit inside the object, outside the handles. */
        const val RUBBER_BAND = 9
    }
}

internal fun PtCanvas.color(r: Int, g: Int, b: Int): Int =
    if (mono && (r != 255 || g != 255 || b != 255)) Color.BLACK else Color.rgb(r, g, b)
