package com.obvovan.ptouch.lbxwrapper

import android.graphics.Point
import com.obvovan.pns.lbxcore.ILbx
import com.obvovan.pns.lbxcore.PtTableObj

/** A grid of text cells. */
open class Table internal constructor(
    internal val iTableObj: PtTableObj,
    iLbx: ILbx,
    private val objectManager: ObjectManager
) : LbxObject(iTableObj, iLbx) {

    /** A cell and its place: x the column, y the row, from 0. */
    data class Cell(val lbxObject: LbxObject?, val address: Point)

    /** Cells picked on the canvas; kept by this wrapper only. */
    var selectedCells: List<Cell> = emptyList()

    val rowNumber: Int
        get() = iTableObj.rows

    val columnNumber: Int
        get() = iTableObj.columns

    val allCells: List<Cell>
        get() = (0 until rowNumber).flatMap { row -> (0 until columnNumber).mapNotNull { column -> cell(row, column) } }

    /** The cell at row and column counted from 1. */
    fun cellAt(row: Int, column: Int): Cell? = cell(row - 1, column - 1)

    /** The cell under a point in core pixels. */
    fun cellAt(point: Point): Cell? = allCells.firstOrNull { iTableObj.cellRect(it.address.y, it.address.x).contains(point.x, point.y) }

    /** The object of the cell at row and column counted from 0; null outside the grid. */
    fun objectAt(row: Int, column: Int): LbxObject? = cell(row, column)?.lbxObject

    private fun cell(row: Int, column: Int): Cell? =
        iTableObj.cell(row, column)?.let { Cell(objectManager.wrap(it), Point(column, row)) }
}
