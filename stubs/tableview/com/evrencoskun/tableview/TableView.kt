// Replacement for the TableView library (com.evrencoskun.tableview), which no registry here serves:
// the table view. A FrameLayout holding a corner view, a horizontal list of column headers, a
// vertical list of row headers and a vertical list of cell rows, each row a horizontal list. Row
// headers and cells scroll together vertically, column headers and cell rows horizontally.
package com.evrencoskun.tableview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.adapter.AbstractTableAdapter

class TableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val rowHeaderWidth = (56 * resources.displayMetrics.density).toInt()
    val columnHeaderHeight = (40 * resources.displayMetrics.density).toInt()

    val columnHeaderRecyclerView = RecyclerView(context)
    val rowHeaderRecyclerView = RecyclerView(context)
    val cellRecyclerView = RecyclerView(context)

    /** Both `tableView.adapter = a` and `tableView.setAdapter(a)` attach the adapter. */
    @set:JvmName("assignAdapter")
    var adapter: AbstractTableAdapter<*, *, *>? = null
        set(value) {
            field = value
            value?.attachTo(this)
        }

    fun setAdapter(adapter: AbstractTableAdapter<*, *, *>) {
        this.adapter = adapter
    }

    private var syncing = false

    /** Scrolls the lists given by [others] along with whichever list it is added to. */
    private fun scrollTogether(others: () -> List<RecyclerView>) = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (syncing || (dx == 0 && dy == 0)) return
            syncing = true
            try {
                others().filter { it !== recyclerView }.forEach { it.scrollBy(dx, dy) }
            } finally {
                syncing = false
            }
        }
    }

    private val horizontal = scrollTogether {
        val rows = (0 until cellRecyclerView.childCount).map { cellRecyclerView.getChildAt(it) }
        listOf(columnHeaderRecyclerView) + rows.filterIsInstance<RecyclerView>()
    }
    private val vertical = scrollTogether { listOf(rowHeaderRecyclerView, cellRecyclerView) }

    init {
        columnHeaderRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rowHeaderRecyclerView.layoutManager = LinearLayoutManager(context)
        cellRecyclerView.layoutManager = LinearLayoutManager(context)
        columnHeaderRecyclerView.addOnScrollListener(horizontal)
        rowHeaderRecyclerView.addOnScrollListener(vertical)
        cellRecyclerView.addOnScrollListener(vertical)
        addView(columnHeaderRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, columnHeaderHeight).also {
            it.marginStart = rowHeaderWidth
        })
        addView(rowHeaderRecyclerView, LayoutParams(rowHeaderWidth, LayoutParams.MATCH_PARENT).also {
            it.topMargin = columnHeaderHeight
        })
        addView(cellRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).also {
            it.marginStart = rowHeaderWidth
            it.topMargin = columnHeaderHeight
        })
    }

    /** Puts the corner view in the top-start corner, over the headers' crossing. */
    internal fun showCorner(view: View) {
        (view.parent as? FrameLayout)?.removeView(view)
        addView(view, LayoutParams(rowHeaderWidth, columnHeaderHeight))
    }

    /** Makes a cell row scroll horizontally with the column headers. */
    internal fun addCellRow(row: RecyclerView) {
        row.addOnScrollListener(horizontal)
    }

    /** Scrolls a cell row that comes into view to where the column headers are. */
    internal fun alignCellRow(row: RecyclerView) {
        val header = columnHeaderRecyclerView.layoutManager as LinearLayoutManager
        val first = header.findFirstVisibleItemPosition()
        val offset = header.findViewByPosition(first)?.let {
            header.getDecoratedLeft(it) - columnHeaderRecyclerView.paddingLeft
        } ?: 0
        (row.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(maxOf(first, 0), offset)
    }
}
