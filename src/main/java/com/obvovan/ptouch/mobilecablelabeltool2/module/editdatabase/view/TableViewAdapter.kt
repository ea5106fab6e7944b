/*
 * Shows a grid of column headers, row headers and text cells with column widths and row heights
 * worked out from the text. setAllItems must run before any bind: it fills rowHeightList and
 * cellWidthList, and every bind reads those lists by position. Cell binding picks a highlight from
 * selectedCells, selectedSingleCell and forcedSelectedCell. currentSelectedCellViewHolder
 * remembers the last highlighted holder so that a new single selection can clear it. Row header
 * and corner checkboxes write isSelected into the row header items, getSelection reads that flag
 * back, and changes go to listener, while TableViewType turns checkboxes and cell clicks on or
 * off.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view

import android.content.Context
import android.graphics.Paint
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition
import com.evrencoskun.tableview.TableView
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import kotlin.math.max
import kotlin.math.min

/**
 * The selection properties are read only while cells bind, so a change to them shows once the
 * affected cells are bound again.
 */
class TableViewAdapter(
    tableView: TableView,
    var type: TableViewType,
    var selectedSingleCell: CellPosition? = null,
    var selectedCells: List<CellPosition>? = null,
    var forcedSelectedCell: CellPosition? = null,
    private var isEditDatabase:Boolean = false,
    val context: Context
) : AbstractTableAdapter<ColumnHeaderData, RowHeaderData, CellData>() {

    /**
     * The holder that last received the selected background, so its background can be cleared when
     * a later single selection uses clearPrevious.
     */
    private var currentSelectedCellViewHolder: CellViewHolder? = null
    /**
     * Holds one pixel width per column, built by updateCellWidthList; it stays empty until
     * setAllItems gets non-null header and cell lists.
     */
    private var cellWidthList = listOf<Int>()
    /**
     * Holds one pixel height per row of cellItems, rebuilt by setAllItems and read by both cell
     * and row header binds.
     */
    private val rowHeightList = mutableListOf<Int>()
    /**
     * The pixel unit that setAllItems multiplies by the line count to get a row height.
     */
    private val lineHeight =
        BrApplication.instance.resources.getDimension(R.dimen.format_alignment_midpoint_width).toInt()
    /**
     * The lower bound for cell and row header heights, so short rows in both parts stay the same
     * height.
     */
    private val minHeight =
        BrApplication.instance.resources.getDimension(R.dimen.edit_database_cell_default_height).toInt()
    /**
     * When true, clicks on column 0 cells are ignored and column 0 gets a fixed width; the value
     * is also passed to focusDidChange.
     */
    var hasRange = false
    var isNewDatabase = false
    var listener: TableViewListener? = null

    init {
        // Registers this adapter with the table view given to the constructor.
        setTableView(tableView)
    }

    class RowHeaderViewHolder(view: View) : AbstractViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.rowHeaderCheckBox)
        val textView: TextView = view.findViewById(R.id.rowHeaderTextView)
        val view: FrameLayout = view.findViewById(R.id.layout_view)
        val overlayView: View = view.findViewById(R.id.overlayView)
        val rowHeaderDivider: View = view.findViewById(R.id.rowHeaderDivider)
    }

    class ColumnHeaderViewHolder(view: View) : AbstractViewHolder(view) {
        val view: View = view
        val textView: TextView = view.findViewById(R.id.columnHeaderTextView)
        val columnHeaderDivider: View = view.findViewById(R.id.columnHeaderDivider)
    }

    /**
     * Remembers only the most recently registered watcher, which is the one removed when the
     * holder is recycled.
     */
    class CellViewHolder(view: View) : AbstractViewHolder(view) {
        val view = view
        val editText: TextView = view.findViewById(R.id.cellTextView)
        private var watcher: TextWatcher? = null
        val cellBottomWhiteLine: View = view.findViewById(R.id.cellBottomWhiteLine)

        fun registerTextWatcher(textWatcher: TextWatcher) {
            watcher = textWatcher
            editText.addTextChangedListener(textWatcher)
        }

        private fun unregisterWatcher() {
            watcher?.let {
                editText.removeTextChangedListener(it)
            }
        }

        override fun onViewRecycled() {
            // Removing the watcher before reuse keeps it from reacting when the holder is bound to
            // another cell's text.
            unregisterWatcher()
            super.onViewRecycled()
        }
    }

    /**
     * focusDidChange fires on an accepted cell click; selectionDidChange receives the row index,
     * or -1 when the corner checkbox changed every row.
     */
    interface TableViewListener {
        fun focusDidChange(hasFocus: Boolean, hasRange: Boolean, row: Int, column: Int, isNewDatabase: Boolean)
        fun selectionDidChange(isChecked: Boolean, row: Int)
    }

    /**
     * Edit enables row checkboxes, the corner checkbox and cell clicks; SelectablePreview keeps
     * the checkboxes but ignores clicks; Preview enables none of them.
     */
    enum class TableViewType(
        val enableCheckRowHeaderView: Boolean,
        val enableCheckCornerView: Boolean,
        val enableEditCell: Boolean
    ) {
        Edit(true, true, true),
        SelectablePreview(true, true, false),
        Preview(false, false, false)
    }

    /**
     * Returns the positions of row headers whose isSelected is true, so rows 0 and 2 checked out
     * of 4 gives [0, 2].
     */
    fun getSelection(): List<Int> {
        return mRowHeaderItems.mapIndexedNotNull { index, rowHeaderItemModel ->
            if (rowHeaderItemModel.isSelected) index else null
        }
    }

    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.part_database_cell, parent, false)
        return CellViewHolder(view)
    }

    override fun onBindCellViewHolder(
        holder: AbstractViewHolder,
        cellItemModel: CellData?,
        columnPosition: Int,
        rowPosition: Int
    ) {
        // Any holder that is not a CellViewHolder is left unbound.
        val viewHolder = (holder as? CellViewHolder) ?: return
        viewHolder.view.layoutParams.apply {
            width = cellWidthList[columnPosition]
            viewHolder.view.layoutParams = this
        }

        viewHolder.editText.layoutParams.apply {
            // The height is never below minHeight: a stored height of 40 with a minHeight of 48
            // gives 48.
            this.height = max(rowHeightList[rowPosition], minHeight)
            viewHolder.editText.layoutParams = this
        }
        viewHolder.editText.text = cellItemModel?.text

        // Text stays single-line unless it contains a newline, and null text also counts as
        // single-line.
        viewHolder.editText.isSingleLine = cellItemModel?.text?.contains("\n") != true

        // With exactly one entry, only that cell is highlighted, and only when the type allows
        // cell editing. With an empty or longer list, a cell is highlighted if it is in the list
        // or equals selectedSingleCell.
        selectedCells?.let {
            if (it.size == 1) {
                applySelectedCellAppearance(
                    viewHolder,
                    it.first().row == rowPosition && selectedCells?.first()?.column == columnPosition && type.enableEditCell,
                    clearPrevious = true // 単独選択は前回の選択を解除
                )
            } else {
                val isSelected = it.any { it.row == rowPosition && it.column == columnPosition }
                val isSingleSelected = selectedSingleCell?.let {
                    it.row == rowPosition && selectedSingleCell?.column == columnPosition
                } ?: false
                applySelectedCellAppearance(
                    viewHolder,
                    isSelected || isSingleSelected,
                    clearPrevious = false // 複数選択は前回の選択を解除しない
                )
            }
        } ?: run {
            // selectedCells is null here, so the check on it always gives false and only
            // selectedSingleCell decides.
            val isSelected = selectedCells?.any { it.row == rowPosition && it.column == columnPosition } ?: false
            val isSingleSelected = selectedSingleCell?.let {
                it.row == rowPosition && selectedSingleCell?.column == columnPosition
            } ?: false
            applySelectedCellAppearance(
                viewHolder,
                isSelected || isSingleSelected,
                clearPrevious = false
            )
        }

        // Ignored when the type disallows editing or when the cell is in column 0 with a range.
        // Otherwise the listener hears of the focus first, then this cell is highlighted and the
        // previous holder is cleared.
        viewHolder.editText.setOnClickListener {
            if (!type.enableEditCell)return@setOnClickListener
            if (hasRange && columnPosition == 0) return@setOnClickListener
            listener?.focusDidChange(true, hasRange, rowPosition, columnPosition, isNewDatabase)
            applySelectedCellAppearance(viewHolder, true, clearPrevious = true)

            if(columnPosition == 0 && isEditDatabase){
                // setBackgroundColor replaces the selected drawable set just above, so in the
                // database editor column 0 shows the divider colour instead.
                viewHolder.editText.setBackgroundColor(ContextCompat.getColor(context, R.color.databaseDivider))
                viewHolder.cellBottomWhiteLine.visibility = View.GONE
            }else{
                viewHolder.cellBottomWhiteLine.visibility = View.VISIBLE
            }
        }
        // Runs after the other selection checks and gives every cell a verdict. With a forced cell
        // at row 2, column 1, a cell at row 0, column 0 that was highlighted above gets its
        // background cleared.
        forcedSelectedCell?.let {
            val isForceSelected = it.row == rowPosition && forcedSelectedCell?.column == columnPosition

            applySelectedCellAppearance(
                viewHolder,
                isForceSelected,
                clearPrevious = false)
        }
        // Applied last, so in the database editor column 0 keeps the divider colour whatever
        // selection styling came before.
        if(columnPosition == 0 && isEditDatabase){
            viewHolder.editText.setBackgroundColor(ContextCompat.getColor(context, R.color.databaseDivider))
            viewHolder.cellBottomWhiteLine.visibility = View.GONE
        }else{
            viewHolder.cellBottomWhiteLine.visibility = View.VISIBLE
        }
    }

    /**
     * Selecting sets the drawable and makes this holder the remembered one, clearing the old one's
     * background first when clearPrevious is set. Deselecting clears only this holder and leaves
     * the remembered holder unchanged.
     */
    private fun applySelectedCellAppearance(
        viewHolder: CellViewHolder,
        isSelected: Boolean,
        clearPrevious: Boolean = true
    ) {
        if (isSelected) {
            if (clearPrevious) {
                currentSelectedCellViewHolder?.editText?.background = null
            }

            viewHolder.editText.background =
                ContextCompat.getDrawable(context, R.drawable.selected_cell_background)
            currentSelectedCellViewHolder = viewHolder
        } else {
            viewHolder.editText.background = null
        }
    }

    override fun onCreateColumnHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.part_database_column_header, parent, false)
        return ColumnHeaderViewHolder(view)
    }

    override fun onBindColumnHeaderViewHolder(
        holder: AbstractViewHolder,
        columnHeaderItemModel: ColumnHeaderData?,
        columnPosition: Int
    ) {
        val viewHolder = (holder as? ColumnHeaderViewHolder) ?: return
        viewHolder.view.layoutParams.apply {
            // Uses the same width list as cells, so each header lines up with its column.
            width = cellWidthList[columnPosition]
            viewHolder.view.layoutParams = this
        }
        viewHolder.textView.text = columnHeaderItemModel?.text

        viewHolder.textView.isSingleLine = columnHeaderItemModel?.text?.contains("\n") != true
        // In the database editor the divider is hidden and the header takes the divider colour as
        // its background.
        viewHolder.columnHeaderDivider.visibility =
            if (isEditDatabase) View.GONE
            else View.VISIBLE
        if(isEditDatabase){
            viewHolder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.databaseDivider))
        }
    }

    override fun onCreateRowHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.part_database_row_header, parent, false)
        return RowHeaderViewHolder(view)
    }

    override fun onBindRowHeaderViewHolder(
        holder: AbstractViewHolder,
        rowHeaderItemModel: RowHeaderData?,
        rowPosition: Int
    ) {
        val viewHolder = (holder as? RowHeaderViewHolder) ?: return
        viewHolder.view.layoutParams.apply {
            // Applies the same height and minimum as the cells in this row, so row headers line up
            // with their rows.
            this.height = max(rowHeightList[rowPosition], minHeight)
            viewHolder.view.layoutParams = this
        }
        // The label and the checkbox are opposites: the label shows only when the type hides row
        // checkboxes.
        viewHolder.textView.visibility =
            if (type.enableCheckRowHeaderView) View.GONE
            else View.VISIBLE
        viewHolder.textView.text = rowHeaderItemModel?.text
        viewHolder.textView.isSingleLine = rowHeaderItemModel?.text?.contains("\n") != true
        viewHolder.checkBox.visibility =
            if (type.enableCheckRowHeaderView) View.VISIBLE
            else View.GONE

        viewHolder.checkBox.isChecked = rowHeaderItemModel?.isSelected == true
        viewHolder.checkBox.setOnClickListener {
            // Writes the new state into the row header item, then sets the corner checkbox only
            // when every row is selected, then tells the listener which row changed.
            mRowHeaderItems[rowPosition].isSelected = viewHolder.checkBox.isChecked
            val cornerCheckBox = cornerView?.findViewById<CheckBox>(R.id.cornerCheckbox)
            cornerCheckBox?.isChecked = mRowHeaderItems.all { it.isSelected == true }
            listener?.selectionDidChange(viewHolder.checkBox.isChecked, rowPosition)
        }

        // The corner view is styled again on each row header bind, using the current
        // isEditDatabase value.
        cornerView?.findViewById<View>(R.id.cornerDivider)?.let {
            if(isEditDatabase) it.visibility = View.GONE
            else it.visibility = View.VISIBLE
        }

        viewHolder.rowHeaderDivider.visibility = if (isEditDatabase) View.GONE else View.VISIBLE
        if(isEditDatabase){
            viewHolder.overlayView.setBackgroundColor(ContextCompat.getColor(context, R.color.databaseDivider))
            cornerView?.setBackgroundColor(ContextCompat.getColor(context, R.color.databaseDivider))
        }
    }

    override fun onCreateCornerView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.part_database_corner, parent, false)
        val checkbox = view.findViewById<CheckBox>(R.id.cornerCheckbox)
        checkbox.visibility = if (type.enableCheckCornerView) View.VISIBLE else View.GONE
        // The initial state comes from the row items when the corner is created; with no rows,
        // all() is true, so it starts checked.
        checkbox.isChecked = mRowHeaderItems.all { it.isSelected == true }
        checkbox.setOnClickListener {
            // Sets every row to the corner's state and redraws all holders so the row checkboxes
            // show it.
            mRowHeaderItems.forEach { it.isSelected = checkbox.isChecked }
            this.notifyDataSetChanged()
            listener?.selectionDidChange(checkbox.isChecked, -1)
        }
        return view
    }

    /**
     * Cells, column headers and row headers each use a single view type.
     */
    override fun getCellItemViewType(position: Int): Int {
        return 0
    }

    override fun getColumnHeaderItemViewType(position: Int): Int {
        return 0
    }

    override fun getRowHeaderItemViewType(position: Int): Int {
        return 0
    }

    override fun setAllItems(
        columnHeaderItems: MutableList<ColumnHeaderData>?,
        rowHeaderItems: MutableList<RowHeaderData>?,
        cellItems: MutableList<MutableList<CellData>>?
    ) {
        // Sizes are recomputed only when both header and cell lists are non-null; otherwise the
        // previous size lists are kept.
        if (columnHeaderItems != null && cellItems != null) {
            rowHeightList.clear()
            cellItems.forEach { row ->
                val textList = row.map { it.text }
                val maxNewLine = textList.maxOf { it.count { char -> char == '\n' } }
                // The height is one lineHeight per line plus one spare. A row whose tallest cell
                // has 2 newlines has 3 lines, giving 4 times lineHeight.
                val rowHeight = (maxNewLine + 1) * lineHeight + lineHeight
                rowHeightList.add(rowHeight)
            }
            updateCellWidthList(columnHeaderItems, cellItems)
        }

        // Sizes are computed before this call, so binds triggered by the base class find the lists
        // already filled.
        super.setAllItems(columnHeaderItems, rowHeaderItems, cellItems)
    }

    private fun updateCellWidthList(
        columnHeaderItems: List<ColumnHeaderData?>,
        cellItems: MutableList<MutableList<CellData>>
    ) {
        // This paint is used only to measure text, at a 16dp text size.
        val paint = Paint().apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                BrApplication.instance.resources.displayMetrics
            )
        }

        // Produces one width per column header; a null header yields no entry.
        cellWidthList = (0..columnHeaderItems.size - 1).mapNotNull {
            val columnData = columnHeaderItems.getOrNull(it) ?: return@mapNotNull null

            val paddingHorizontal =
                BrApplication.instance.resources.getDimension(R.dimen.edit_database_text_horizontal_padding)
            val minWidth =
                BrApplication.instance.resources.getDimension(R.dimen.edit_database_cell_min_width)
            // With a range, column 0 gets a fixed width from resources, a different one in the
            // database editor.
            if (hasRange && it == 0) {
                if(isEditDatabase)
                    BrApplication.instance.resources.getDimension(R.dimen.dimen_48dp).toInt()
                else
                    BrApplication.instance.resources.getDimension(R.dimen.edit_database_cell_default_width).toInt()
            } else {
                // 各列の最大幅を計算
                val headerWidth = paint.measureText(columnData?.text) + 4 * paddingHorizontal
                // The widest cell text in the column plus four times the padding; rows too short
                // to reach this column are skipped, and no cells gives 0.
                val maxCellWidth = cellItems.mapNotNull { row ->
                    val cellData = row.getOrNull(it) ?: return@mapNotNull null
                    paint.measureText(cellData?.text) + 4 * paddingHorizontal
                }.maxOrNull() ?: 0f

                // 幅を計算
                val width = max(minWidth, max(headerWidth, maxCellWidth))
                // 最大幅の上限
                val maxWidth = BrApplication.instance.resources.getDimension(R.dimen.edit_database_cell_max_width)

                // The widest of minWidth, header width and cell width, then capped at maxWidth. If
                // text measures 30 and the padding is 8, the width is 62; a minWidth of 80 raises
                // it to 80, and the cap applies last.
                min(width, maxWidth).toInt()
            }
        }
    }
}
