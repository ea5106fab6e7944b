// Stand-in for the label engine lbxcore: objects that hold others. A group keeps its members and
// scales them with itself; a table lays out a grid of text cells; a cable is a table with its
// cable type and setting groups.
package com.obvovan.pns.lbxcore

import android.graphics.Paint
import android.graphics.Rect
import com.google.gson.Gson

class PtGroupObj : PtObj("Group") {
    var members: MutableList<PtObj> = mutableListOf()

    fun attach() = members.forEach { it.parent = this }

    override fun onMoved(old: Rect) {
        if (old.width() == 0 || old.height() == 0) return
        val sx = pos.pos.width().toFloat() / old.width()
        val sy = pos.pos.height().toFloat() / old.height()
        members.forEach { member ->
            val r = member.pos.pos
            member.moveToPosition(Rect(
                pos.pos.left + ((r.left - old.left) * sx).toInt(), pos.pos.top + ((r.top - old.top) * sy).toInt(),
                pos.pos.left + ((r.right - old.left) * sx).toInt(), pos.pos.top + ((r.bottom - old.top) * sy).toInt()
            ))
        }
    }

    override fun draw(canvas: PtCanvas) = members.forEach { it.draw(canvas) }
}

open class PtTableObj(className: String = "Table") : PtObj(className) {
    var rows = 1
    var columns = 1
    /** Relative column widths; an empty list or one of another size means equal widths. */
    var columnWeights: List<Int> = emptyList()
    /** Row-major. */
    var cells: MutableList<PtTextObj> = mutableListOf(PtTextObj().apply { textProperties.control = PtTextObj.FIXEDFRAME })

    fun attach() = cells.forEachIndexed { index, cell -> cell.parent = this; cell.linkId = index + 1 }

    fun cell(row: Int, column: Int): PtTextObj? =
        if (row in 0 until rows && column in 0 until columns) cells.getOrNull(row * columns + column) else null

    /** Sets the grid size, keeping the cells that stay inside it. */
    fun resize(rows: Int, columns: Int) {
        val old = cells
        val oldColumns = this.columns
        cells = MutableList(rows * columns) { index ->
            val r = index / columns
            val c = index % columns
            if (r < this.rows && c < oldColumns) old[r * oldColumns + c] else PtTextObj().apply { textProperties.control = PtTextObj.FIXEDFRAME }
        }
        this.rows = rows
        this.columns = columns
        attach()
        layoutCells()
    }

    fun cellRect(row: Int, column: Int): Rect {
        val r = pos.pos
        val weights = columnWeights.takeIf { it.size == columns && it.sum() > 0 } ?: List(columns) { 1 }
        val total = weights.sum()
        val start = weights.take(column).sum()
        return Rect(
            r.left + r.width() * start / total, r.top + r.height() * row / rows,
            r.left + r.width() * (start + weights[column]) / total, r.top + r.height() * (row + 1) / rows
        )
    }

    fun layoutCells() {
        for (row in 0 until rows) for (column in 0 until columns) {
            cell(row, column)?.pos?.pos = cellRect(row, column)
        }
    }

    override fun onMoved(old: Rect) = layoutCells()

    override fun draw(canvas: PtCanvas) {
        val target = canvas.canvas ?: return
        val ink = canvas.color(color.penColorR, color.penColorG, color.penColorB)
        val paint = Paint().apply {
            style = Paint.Style.STROKE
            color = ink
            strokeWidth = maxOf(1f, canvas.lpToDpLength(draw.penWidth.toFloat()))
        }
        for (row in 0 until rows) for (column in 0 until columns) {
            target.drawRect(canvas.toDevice(cellRect(row, column)), paint)
            cell(row, column)?.draw(canvas)
        }
    }
}

/** A frame: a border of a category and style around an inside area. */
class PtFrameObj : PtObj("Frame") {
    var category = 1
    var style = 0
    var insideRect = Rect()

    override fun onMoved(old: Rect) {
        if (!insideRect.isEmpty) insideRect.offset(pos.pos.left - old.left, pos.pos.top - old.top)
    }

    override fun draw(canvas: PtCanvas) {
        val target = canvas.canvas ?: return
        val ink = canvas.color(color.penColorR, color.penColorG, color.penColorB)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = ink
            strokeWidth = maxOf(1f, canvas.lpToDpLength(10f + 5f * (this@PtFrameObj.style % 4)))
        }
        val rect = canvas.toDevice(pos.pos).apply { inset(paint.strokeWidth / 2, paint.strokeWidth / 2) }
        val radius = if (category == 2) rect.height() / 4 else 0f
        target.drawRoundRect(rect, radius, radius, paint)
        if (category == 3) target.drawRect(android.graphics.RectF(rect).apply { inset(paint.strokeWidth * 2, paint.strokeWidth * 2) }, paint)
    }
}

class PtCableObj : PtTableObj("Cable") {
    var cableType = 0
    /** The cable's setting groups, kept as the caller's own objects and saved by class name. */
    var groups: MutableMap<String, Any> = mutableMapOf()

    /** An opened document holds its groups as plain JSON values until each is first asked for. */
    inline fun <reified T : Any> group(key: String, create: () -> T): T {
        val stored = groups[key]
        if (stored is T) return stored
        return (stored?.let { Gson().run { fromJson(toJsonTree(it), T::class.java) } } ?: create()).also { groups[key] = it }
    }

    /**
     * A punch-down block (type 9) with a sequence draws its numbers in the cells' top left corners from
     * the start value: one a cell for horizontal cabling, each cell's first pair for backbone cabling.
     */
    override fun draw(canvas: PtCanvas) {
        super.draw(canvas)
        val target = canvas.canvas ?: return
        if (cableType != 9) return
        val settings = groups["punchDown"]?.let { Gson().toJsonTree(it).asJsonObject } ?: return
        val sequence = settings.get("sequenceType")?.asString ?: "NONE"
        if (sequence == "NONE") return
        val pairs = if (sequence == "BACKBONE") (settings.get("blockType")?.asString ?: "").filter(Char::isDigit).toIntOrNull() ?: 1 else 1
        val start = settings.get("startValue")?.asInt ?: 1
        val ink = canvas.color(color.penColorR, color.penColorG, color.penColorB)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ink }
        for (index in 0 until rows * columns) {
            val cell = canvas.toDevice(cellRect(index / columns, index % columns))
            paint.textSize = cell.height() / 3
            target.drawText("${start + index * pairs}", cell.left + paint.textSize / 4, cell.top + paint.textSize, paint)
        }
    }
}
