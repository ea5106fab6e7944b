package com.evrencoskun.tableview

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A 2 x 3 table of TextViews: the headers and cells are bound, and the cells scroll with the headers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TableViewTest {
    private class Holder(view: View) : AbstractViewHolder(view)

    private class TextAdapter : AbstractTableAdapter<String, String, String>() {
        private fun text(parent: ViewGroup) =
            Holder(TextView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(500, 50) })

        private fun bind(holder: AbstractViewHolder, text: String?) {
            (holder.itemView as TextView).text = text
        }

        override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int) = text(parent)
        override fun onBindCellViewHolder(holder: AbstractViewHolder, cellItemModel: String?, columnPosition: Int, rowPosition: Int) =
            bind(holder, cellItemModel)
        override fun onCreateColumnHeaderViewHolder(parent: ViewGroup, viewType: Int) = text(parent)
        override fun onBindColumnHeaderViewHolder(holder: AbstractViewHolder, columnHeaderItemModel: String?, columnPosition: Int) =
            bind(holder, columnHeaderItemModel)
        override fun onCreateRowHeaderViewHolder(parent: ViewGroup, viewType: Int) = text(parent)
        override fun onBindRowHeaderViewHolder(holder: AbstractViewHolder, rowHeaderItemModel: String?, rowPosition: Int) =
            bind(holder, rowHeaderItemModel)
        override fun onCreateCornerView(parent: ViewGroup): View = TextView(parent.context).apply { text = "corner" }
    }

    private fun texts(list: ViewGroup) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    @Test
    fun showsHeadersAndCellsAndScrollsThemTogether() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val table = TableView(activity)
        activity.setContentView(table)
        val adapter = TextAdapter()
        adapter.setTableView(table)
        table.setAdapter(adapter)
        adapter.setAllItems(
            mutableListOf("A", "B"),
            mutableListOf("1", "2", "3"),
            MutableList(3) { row -> mutableListOf("A$row", "B$row") }
        )
        table.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        table.layout(0, 0, 800, 600)

        val rows = (0 until table.cellRecyclerView.childCount).map { table.cellRecyclerView.getChildAt(it) as RecyclerView }
        assertEquals(listOf(listOf("A0", "B0"), listOf("A1", "B1"), listOf("A2", "B2")), rows.map(::texts))
        assertEquals(listOf("A", "B"), texts(table.columnHeaderRecyclerView))
        assertEquals(listOf("1", "2", "3"), texts(table.rowHeaderRecyclerView))
        assertEquals("corner", (adapter.cornerView as TextView).text.toString())
        assertEquals("B2", adapter.getCellItem(1, 2))
        assertEquals("B", adapter.getColumnHeaderItem(1))

        // A cell row scrolled sideways takes the column headers and the other rows along.
        rows[1].scrollBy(50, 0)
        assertEquals(-50, table.columnHeaderRecyclerView.getChildAt(0).left)
        assertEquals(listOf(-50, -50, -50), rows.map { it.getChildAt(0).left })
    }
}
