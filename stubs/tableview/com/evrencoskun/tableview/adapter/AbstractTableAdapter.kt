// Replacement for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// the table's adapter. It keeps the column headers (CH), row headers (RH) and rows of cells (C),
// feeds them to the TableView's lists and leaves creating and binding the views to a subclass.
package com.evrencoskun.tableview.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder

/**
 * Binding works through three RecyclerView adapters. The two header lists read their item counts
 * live. Each item of the cell list is a horizontal RecyclerView whose own adapter reads the row
 * index set on bind, and all these rows share one view pool. Setting the TableView's adapter calls
 * attachTo, which connects the three adapters. setAllItems swaps the lists and rebinds everything.
 * The corner view is made once and then reused: either by attachTo when the headers are not empty,
 * or by setAllItems once a table is set.
 */
abstract class AbstractTableAdapter<CH, RH, C> {
    protected var mColumnHeaderItems: MutableList<CH> = mutableListOf()
    protected var mRowHeaderItems: MutableList<RH> = mutableListOf()
    protected var mCellItems: MutableList<MutableList<C>> = mutableListOf()

    /** Both `adapter.tableView = t` and `adapter.setTableView(t)` set the table. */
    @set:JvmName("assignTableView")
    var tableView: TableView? = null

    fun setTableView(tableView: TableView) {
        this.tableView = tableView
    }

    /** Made by [onCreateCornerView] once the table has items. */
    var cornerView: View? = null
        private set

    abstract fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder
    abstract fun onBindCellViewHolder(holder: AbstractViewHolder, cellItemModel: C?, columnPosition: Int, rowPosition: Int)
    abstract fun onCreateColumnHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder
    abstract fun onBindColumnHeaderViewHolder(holder: AbstractViewHolder, columnHeaderItemModel: CH?, columnPosition: Int)
    abstract fun onCreateRowHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder
    abstract fun onBindRowHeaderViewHolder(holder: AbstractViewHolder, rowHeaderItemModel: RH?, rowPosition: Int)
    abstract fun onCreateCornerView(parent: ViewGroup): View

    open fun getCellItemViewType(position: Int): Int = 0
    open fun getColumnHeaderItemViewType(position: Int): Int = 0
    open fun getRowHeaderItemViewType(position: Int): Int = 0

    /** Shows the given items; a null list leaves that part as it was. The lists are kept, not copied. */
    open fun setAllItems(
        columnHeaderItems: MutableList<CH>?,
        rowHeaderItems: MutableList<RH>?,
        cellItems: MutableList<MutableList<C>>?
    ) {
        columnHeaderItems?.let { mColumnHeaderItems = it }
        rowHeaderItems?.let { mRowHeaderItems = it }
        cellItems?.let { mCellItems = it }
        tableView?.let { showCorner(it) }
        notifyDataSetChanged()
    }

    fun getCellItem(columnPosition: Int, rowPosition: Int): C? =
        mCellItems.getOrNull(rowPosition)?.getOrNull(columnPosition)

    fun getColumnHeaderItem(position: Int): CH? = mColumnHeaderItems.getOrNull(position)

    /** Binds every header and cell again. */
    fun notifyDataSetChanged() {
        columnHeaders.notifyDataSetChanged()
        rowHeaders.notifyDataSetChanged()
        cellRows.notifyDataSetChanged()
    }

    internal fun attachTo(table: TableView) {
        tableView = table
        table.columnHeaderRecyclerView.adapter = columnHeaders
        table.rowHeaderRecyclerView.adapter = rowHeaders
        table.cellRecyclerView.adapter = cellRows
        if (mColumnHeaderItems.isNotEmpty() || mRowHeaderItems.isNotEmpty()) showCorner(table)
    }

    private fun showCorner(table: TableView) {
        val corner = cornerView ?: onCreateCornerView(table).also { cornerView = it }
        if (corner.parent !== table) table.showCorner(corner)
    }

    private val columnHeaders = Part(
        { mColumnHeaderItems.size },
        ::getColumnHeaderItemViewType,
        ::onCreateColumnHeaderViewHolder
    ) { holder, position -> onBindColumnHeaderViewHolder(holder, mColumnHeaderItems[position], position) }

    private val rowHeaders = Part(
        { mRowHeaderItems.size },
        ::getRowHeaderItemViewType,
        ::onCreateRowHeaderViewHolder
    ) { holder, position -> onBindRowHeaderViewHolder(holder, mRowHeaderItems[position], position) }

    /** A list of headers, or of the cells of one row. */
    private class Part(
        val count: () -> Int,
        val type: (Int) -> Int,
        val create: (ViewGroup, Int) -> AbstractViewHolder,
        val bind: (AbstractViewHolder, Int) -> Unit
    ) : RecyclerView.Adapter<AbstractViewHolder>() {
        override fun getItemCount() = count()
        override fun getItemViewType(position: Int) = type(position)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = create(parent, viewType)
        override fun onBindViewHolder(holder: AbstractViewHolder, position: Int) = bind(holder, position)
        override fun onViewRecycled(holder: AbstractViewHolder) = holder.onViewRecycled()
    }

    /** One item of the cell list: a horizontal list showing the cells of row [row]. */
    private inner class CellRow(val list: RecyclerView) : RecyclerView.ViewHolder(list) {
        var row = 0
        val cells = Part(
            { mCellItems.getOrNull(row)?.size ?: 0 },
            ::getCellItemViewType,
            ::onCreateCellViewHolder
        ) { holder, position -> onBindCellViewHolder(holder, mCellItems[row][position], position, row) }
    }

    private val cellPool = RecyclerView.RecycledViewPool()

    private val cellRows = object : RecyclerView.Adapter<CellRow>() {
        override fun getItemCount() = mCellItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellRow {
            val list = RecyclerView(parent.context)
            list.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            list.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            list.setRecycledViewPool(cellPool)
            tableView?.addCellRow(list)
            return CellRow(list).also { list.adapter = it.cells }
        }

        override fun onBindViewHolder(holder: CellRow, position: Int) {
            holder.row = position
            holder.cells.notifyDataSetChanged()
        }

        override fun onViewAttachedToWindow(holder: CellRow) {
            tableView?.alignCellRow(holder.list)
        }
    }
}
