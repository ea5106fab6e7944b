/*
 * Shows a database as an editable table inside a bottom sheet. User actions go to a presenter, and
 * the presenter sends display changes back through the PresentionCallback overrides. onViewCreated
 * assembles the module through the router, builds the table adapter and wires the listeners, then
 * calls presenter.onCreate, which leads to updateDatabaseLoading and updateDatabase. When a cell
 * gains focus, its text, header and position go into a SerializeViewModel shared with the
 * activity, and the selected column name is mirrored to EditLabelActivity. Help-tip bubbles for
 * the merge and convert buttons are placed after layout, and the counters in AppPreferences are
 * updated when a tip is dismissed.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.obvovan.ptouch.bolap.DatabaseEventInfo
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartBottomSheetBinding
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView.BubbleCornerFluctuation
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView.BubbleCornerPosition
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.TableViewAdapter
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson

class EditDatabaseFragment : Fragment(), EditDatabaseContracts.PresentionCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through ?. so calls
     * arriving after the view is gone do nothing to the UI.
     */
    internal var partBottomSheetBinding: PartBottomSheetBinding? = null

    /**
     * Scoped to this fragment through viewModels, so it outlives configuration changes; onDestroy
     * forwards to presenter.onDestroy.
     */
    override val presenter: EditDatabaseContracts.Presention by viewModels<EditDatabasePresenter>()

    /**
     * Assigned only in setupTableView. selectColumnCells and clearSelectedCells check
     * ::adapter.isInitialized before using it.
     */
    lateinit var adapter: TableViewAdapter

    /**
     * Activity-scoped and so shared with other screens. focusDidChange writes the focused cell
     * into it, and updateDatabase reads the position back to restore the selected cell.
     */
    private val serializeViewModel: SerializeViewModel by activityViewModels()

    /**
     * Latest data from updateDatabase. selectColumnCells searches its headers for a column index,
     * and the empty starting lists make that search find nothing before data arrives.
     */
    private var entity = EditDatabaseEntity(emptyList(), emptyList(), emptyList())

    /**
     * Column whose cells are highlighted. It is reapplied after every updateDatabase and passed to
     * the presenter on create and on cell focus.
     */
    private var selectedFieldName: String? = null

    /**
     * Previous sheet state, compared in onStateChanged to decide whether the pill plays its unbend
     * animation.
     */
    internal var currentSheetState: Int = BottomSheetBehavior.STATE_COLLAPSED

    /**
     * Opened on first use through the application instance, so it does not depend on the fragment
     * being attached.
     */
    private val preferences: SharedPreferences by lazy {
        BrApplication.instance.getSharedPreferences(DATABASE_PREFS, Context.MODE_PRIVATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val ctx = ContextThemeWrapper(activity, R.style.AppTheme_FullscreenDialog)
        // The cloned inflater carries the fullscreen dialog theme, so the bottom sheet views
        // resolve that theme's attributes instead of the activity's.
        val localInflater = inflater.cloneInContext(ctx)
        partBottomSheetBinding = PartBottomSheetBinding.inflate(localInflater, container, false)
        return partBottomSheetBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means a first creation; after recreation the router reassembles the
        // existing module instead.
        val isFirstCreation = savedInstanceState == null
        if (isFirstCreation) {
            EditDatabaseRouter.assembleModule(this)
        } else {
            EditDatabaseRouter.reassembleModule(this)
        }

        // The adapter must exist before presenter.onCreate, because the presenter's callbacks such
        // as updateDatabase use it without a check.
        setupTableView()
        setupListener()

        val databaseLayout = partBottomSheetBinding?.databaseLayout
        databaseLayout?.let { db ->
            BottomSheetBehavior.from(db)
                .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        val newBottomSheetBehavior = BottomSheetBehavior.from(db)
                        val behaviorState = newBottomSheetBehavior.state

                        // The sheet is raised while it is being dragged and drops back to the
                        // normal bottom-view elevation in every other state.
                        db.elevation =
                            if (behaviorState == BottomSheetBehavior.STATE_DRAGGING) {
                                resources.getDimension(R.dimen.edit_label_bottom_sheet_dragging_elevation)
                            } else {
                                resources.getDimension(R.dimen.edit_label_bottom_views_elevation)
                            }

                        // On expanding, the pill switches to the bend animation and starts it; the
                        // cast expects that resource to load as an AnimatedVectorDrawable.
                        if (behaviorState == BottomSheetBehavior.STATE_EXPANDED) {
                            partBottomSheetBinding?.pill?.setImageResource(R.drawable.avd_pill_bend)
                            (partBottomSheetBinding?.pill?.drawable as AnimatedVectorDrawable).start()

                        } else {
                            // The unbend animation plays only when leaving the expanded state;
                            // other transitions, such as collapsed to dragging, just set the
                            // unbend image without starting it.
                            if (currentSheetState == BottomSheetBehavior.STATE_EXPANDED && behaviorState != BottomSheetBehavior.STATE_EXPANDED) {

                                partBottomSheetBinding?.pill?.setImageResource(R.drawable.avd_pill_unbend)
                                (partBottomSheetBinding?.pill?.drawable as AnimatedVectorDrawable).start()

                            } else {
                                partBottomSheetBinding?.pill?.setImageResource(R.drawable.avd_pill_unbend)
                            }
                        }

                        // Saved after the comparison, so the next callback treats this state as
                        // the previous one.
                        currentSheetState = behaviorState
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
        }

        presenter.onCreate(selectedFieldName)
        // Deferred with post so the bubble views are attached first; displayedBubble then waits
        // for a global layout pass before measuring.
        partBottomSheetBinding?.assignBubbleDrawingView?.post {
            displayedBubble()
        }
    }

    override fun onResume() {
        // The listener is attached only while resumed, so table events during a pause are not
        // forwarded to the presenter.
        adapter.listener = tableViewListener

        partBottomSheetBinding?.toolbar?.menu?.findItem(R.id.transfer)?.apply {
            // The transfer item is re-evaluated on every resume from the stored printer model's
            // isSupportDatabaseTransfer flag.
            isVisible = AppPreferences.Printer.Model.value.isSupportDatabaseTransfer
        }

        super.onResume()
    }

    override fun onPause() {
        adapter.listener = null
        super.onPause()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        partBottomSheetBinding = null
    }

    private fun setupListener() {
        partBottomSheetBinding?.toolbar?.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.joinedField -> {
                    presenter.joinedFieldButtonDidTap()
                }
                R.id.reimport -> {
                    presenter.databaseImportButtonDidTap()
                }
                R.id.export -> {
                    presenter.exportButtonDidTap()
                }
                R.id.disconnect -> {
                    presenter.disconnectButtonDidTap()
                    // Gson serializes null as the text "null". updateDatabase parses that back to
                    // null, so the next load no longer counts as a new database.
                    val editor = preferences.edit()
                    editor.putString(
                        DATABASE_TYPE,
                        Gson().toJson(null)
                    )
                    editor.apply()
                }
                R.id.transfer -> {
                    presenter.transferButtonDidTap()
                }
            }

            // Returning true marks every menu click as handled, including ids not matched above.
            true
        }

        partBottomSheetBinding?.convert?.setOnClickListener {
            // Tapping the button counts as seeing the tip: if the tip is still due, it is marked
            // shown and its counter goes up by one. The bubble is hidden either way.
            if (AppPreferences.AppInfo.isNeedShowConvertScreenHelpTipsView()) {
                AppPreferences.AppInfo.HasShowConvertScreenHelpTips.value = true
                AppPreferences.AppInfo.ShowConvertScreenHelpTipsCount.value =
                    AppPreferences.AppInfo.ShowConvertScreenHelpTipsCount.value + 1
            }

            partBottomSheetBinding?.convertBubbleDrawingView?.isVisible = false
            presenter.convertButtonDidTap()
        }

        partBottomSheetBinding?.mergeField?.setOnClickListener {
            // Same bookkeeping as the convert button, applied to the assign tip before the merge
            // action runs.
            if (AppPreferences.AppInfo.isNeedShowAssignScreenHelpTipsView()) {
                AppPreferences.AppInfo.HasShowAssignScreenHelpTips.value = true
                AppPreferences.AppInfo.ShowAssignScreenHelpTipsCount.value =
                    AppPreferences.AppInfo.ShowAssignScreenHelpTipsCount.value + 1
            }

            partBottomSheetBinding?.assignBubbleDrawingView?.isVisible = false
            presenter.mergeFieldButtonDidTap()
        }

        // Tapping a bubble dismisses it with the same bookkeeping as its button, but does not
        // start the button's action.
        partBottomSheetBinding?.assignBubbleDrawingView?.setOnBubbleClickListener(object : BubbleDrawingView.OnBubbleClickListener {
            override fun onBubbleClicked() {
                if (AppPreferences.AppInfo.isNeedShowAssignScreenHelpTipsView()) {
                    AppPreferences.AppInfo.HasShowAssignScreenHelpTips.value = true
                    AppPreferences.AppInfo.ShowAssignScreenHelpTipsCount.value =
                        AppPreferences.AppInfo.ShowAssignScreenHelpTipsCount.value + 1
                }

                partBottomSheetBinding?.assignBubbleDrawingView?.isVisible = false
            }
        })

        partBottomSheetBinding?.convertBubbleDrawingView?.setOnBubbleClickListener(object : BubbleDrawingView.OnBubbleClickListener {
            override fun onBubbleClicked() {
                if (AppPreferences.AppInfo.isNeedShowConvertScreenHelpTipsView()) {
                    AppPreferences.AppInfo.HasShowConvertScreenHelpTips.value = true
                    AppPreferences.AppInfo.ShowConvertScreenHelpTipsCount.value =
                        AppPreferences.AppInfo.ShowConvertScreenHelpTipsCount.value + 1
                }

                partBottomSheetBinding?.convertBubbleDrawingView?.isVisible = false
            }
        })
    }

    private fun setupTableView() {
        // The top margin is read first because FrameLayout.LayoutParams built from plain
        // ViewGroup.LayoutParams copies only width and height, so the margins have to be put back.
        val cellRecyclerViewTopMargin =
            partBottomSheetBinding?.databaseTableView?.cellRecyclerView?.let {
                val marginLayoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                marginLayoutParams?.topMargin ?: 0
            }

        val newLayoutParams =
            partBottomSheetBinding?.databaseTableView?.cellRecyclerView?.let { cellRecyclerView ->
                cellRecyclerView.layoutParams?.let {
                    FrameLayout.LayoutParams(it)
                }
            }

        val rowHeaderWidth =
            partBottomSheetBinding?.databaseTableView?.rowHeaderWidth ?: 0
        // Cells start after the row header; for example, a 120 px row header gives the cells a
        // marginStart of 120 so the columns line up.
        newLayoutParams?.marginStart = rowHeaderWidth
        cellRecyclerViewTopMargin?.let {
            newLayoutParams?.topMargin = it
        }
        partBottomSheetBinding?.databaseTableView?.cellRecyclerView?.layoutParams = newLayoutParams

        partBottomSheetBinding?.databaseTableView?.let { tableView ->
            val newLayoutParams = FrameLayout.LayoutParams(
                tableView.columnHeaderRecyclerView.layoutParams
            )
            // The column header row gets the same start offset, so it sits above the cell columns.
            newLayoutParams.marginStart = tableView.rowHeaderWidth
            tableView.columnHeaderRecyclerView.layoutParams = newLayoutParams

            // Built in Edit mode and stored both in the field and on the table view. The listener
            // is attached here as well as in onResume.
            val mAdapter = TableViewAdapter(
                tableView,
                TableViewAdapter.TableViewType.Edit,
                null,
                isEditDatabase = true,
                context = requireContext()
            )
            mAdapter.tableView = tableView
            adapter = mAdapter
            adapter.listener = tableViewListener
            tableView.adapter = mAdapter
        }
    }

    override fun updateDatabaseLoading(isLoading: Boolean) {
        partBottomSheetBinding?.databaseLoadingProgressbar?.isVisible = isLoading

        if (isLoading) {
            // While loading, the table shows in SelectablePreview mode; updateDatabase switches it
            // back to Edit.
            adapter.type = TableViewAdapter.TableViewType.SelectablePreview
        }
    }

    override fun updateDatabase(entity: EditDatabaseEntity) {
        // DATABASE_TYPE holds a JSON DatabaseEventType. A missing key gives a null string, which
        // Gson turns into null, so isNewDatabase is false.
        val isNewDatabase =
            Gson().fromJson(preferences.getString(DATABASE_TYPE, null), DatabaseEventInfo.DatabaseEventType::class.java) == DatabaseEventInfo.DatabaseEventType.New
        val dataArray = entity.dataArray
        // A new database holding one row of two cells whose second cell is empty forces selection
        // of cell (0,1). For example, [[a, ""]] matches, while [[a, b]] or two rows do not.
        if (isNewDatabase && dataArray.size == 1 && dataArray[0].size == 2 && dataArray[0][1].text == "") {
            updateForcedSelection(true)
        }

        this.entity = entity
        adapter.type = TableViewAdapter.TableViewType.Edit
        adapter.isNewDatabase = isNewDatabase
        // Restores the cell focused earlier, as held in the shared view model.
        adapter.selectedSingleCell = serializeViewModel.position.value
        adapter.hasRange = entity.hasRange
        // Each list is copied into a mutable one, so the adapter does not share the entity's
        // lists.
        adapter.setAllItems(entity.columnHeaderList.toMutableList(), entity.rowHeaderList.toMutableList(), entity.dataArray.map { it.toMutableList() }.toMutableList())
        partBottomSheetBinding?.databaseLoadingProgressbar?.isVisible = false
        // After a load the count shows all rows; selectionDidChange later replaces it with the
        // selected count.
        updateLabelNumber(entity.dataArray.size)

        // The column highlight is reapplied because the new entity may place that header at a
        // different index.
        selectedFieldName?.let {
            selectColumnCells(it)
        }
    }

    fun resetTableViewState() {
        // Full redraw, used after any change to the selected cells.
        adapter.notifyDataSetChanged()
    }

    private fun displayedBubble() {
        // The bubble is visible only while its tip is due, but its position is computed in either
        // case.
        partBottomSheetBinding?.assignBubbleDrawingView?.isVisible =
            AppPreferences.AppInfo.isNeedShowAssignScreenHelpTipsView()
        partBottomSheetBinding?.assignBubbleDrawingView?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so the positioning runs once
                    // per displayedBubble call.
                    partBottomSheetBinding?.assignBubbleDrawingView?.viewTreeObserver?.removeOnGlobalLayoutListener(
                        this
                    )

                    partBottomSheetBinding?.mergeField?.let { mergeField ->
                        val isRtl =
                            partBottomSheetBinding?.assignBubbleDrawingView?.layoutDirection == View.LAYOUT_DIRECTION_RTL

                        val drawables: Array<out Drawable?>? =
                            partBottomSheetBinding?.mergeField?.compoundDrawables
                        drawables?.let { drawables ->
                            val drawable = drawables.firstOrNull { it != null } ?: return

                            val imageWidth = drawable.intrinsicWidth
                            val imageHeight = drawable.intrinsicHeight

                            // Anchored at the icon's horizontal center; for example, x 40 with a
                            // 24 px icon gives 52. The bottom adds the intrinsic height plus the
                            // bounds height.
                            val centerX = mergeField.x + imageWidth / 2f
                            val bottomY =
                                mergeField.y + imageHeight + drawable.bounds.height()
                            context?.getString(R.string.update_column_tip)
                                ?.let { bubbleDescription ->
                                    val screenWidth =
                                        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                            // Uses widthPixels in portrait and heightPixels
                                            // otherwise. At 1080 px wide with 128dp at density 3
                                            // (384 px), the text width limit is (1080-384)*0.5 =
                                            // 348 px.
                                            resources.displayMetrics.widthPixels
                                        } else {
                                            resources.displayMetrics.heightPixels
                                        }

                                    partBottomSheetBinding?.assignBubbleDrawingView?.setBubblePosition(
                                        centerX,
                                        bottomY
                                    )
                                    partBottomSheetBinding?.assignBubbleDrawingView?.setPaddingMultiplier(
                                        isRtl
                                    )
                                    // The corner sits LEFT in left-to-right layouts and RIGHT in
                                    // right-to-left ones; the convert bubble uses the opposite
                                    // pairing.
                                    partBottomSheetBinding?.assignBubbleDrawingView?.adjustSizeForText(
                                        bubbleDescription,
                                        (screenWidth - BrApplication.instance.resources.getDimension(
                                            R.dimen.dimen_128dp
                                        )) * 0.5f,
                                        if (isRtl) BubbleCornerPosition.RIGHT else BubbleCornerPosition.LEFT,
                                        BubbleCornerFluctuation.Top
                                    )
                                    partBottomSheetBinding?.assignBubbleDrawingView?.setText(
                                        bubbleDescription
                                    )
                                }
                        }
                    }
                }
            })

        partBottomSheetBinding?.convertBubbleDrawingView?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    partBottomSheetBinding?.convertBubbleDrawingView?.viewTreeObserver?.removeOnGlobalLayoutListener(
                        this
                    )

                    partBottomSheetBinding?.convert?.let { convert ->
                        val isRtl =
                            partBottomSheetBinding?.convertBubbleDrawingView?.layoutDirection == View.LAYOUT_DIRECTION_RTL
                        // The convert anchor uses the measured size of the whole button, not a
                        // drawable. For y 10 with height 48, the bottom is 10+48+48 = 106.
                        val imageWidth = convert.measuredWidth
                        val imageHeight = convert.measuredHeight

                        val centerX = convert.x + imageWidth / 2f
                        val bottomY =
                            convert.y + imageHeight + convert.height
                        context?.getString(R.string.convert_tip)
                            ?.let { bubbleDescription ->
                                val screenWidth =
                                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        resources.displayMetrics.widthPixels
                                    } else {
                                        resources.displayMetrics.heightPixels
                                    }

                                partBottomSheetBinding?.convertBubbleDrawingView?.setBubblePosition(
                                    centerX,
                                    bottomY
                                )
                                partBottomSheetBinding?.convertBubbleDrawingView?.setPaddingMultiplier(
                                    isRtl
                                )
                                partBottomSheetBinding?.convertBubbleDrawingView?.adjustSizeForText(
                                    bubbleDescription,
                                    (screenWidth - BrApplication.instance.resources.getDimension(
                                        R.dimen.dimen_80dp
                                    )) * 0.5f,
                                    if (isRtl) BubbleCornerPosition.LEFT else BubbleCornerPosition.RIGHT,
                                    BubbleCornerFluctuation.Top
                                )
                                partBottomSheetBinding?.convertBubbleDrawingView?.setText(
                                    bubbleDescription
                                )
                            }
                    }
                }
            })
    }

    /**
     * A single instance, so onResume and onPause attach and detach the same object.
     */
    private val tableViewListener: TableViewAdapter.TableViewListener =
        object : TableViewAdapter.TableViewListener {
            override fun selectionDidChange(isChecked: Boolean, row: Int) {
                // The label count switches to the number of selected rows, and the presenter
                // receives the same selection.
                updateLabelNumber(adapter.getSelection().size)
                presenter.selectionDidChange(adapter.getSelection())
            }

            override fun focusDidChange(
                hasFocus: Boolean,
                hasRange: Boolean,
                row: Int,
                column: Int,
                isNewDatabase: Boolean
            ) {
                // Focus loss is ignored. A missing cell or header is stored as an empty string.
                if (hasFocus) {
                    serializeViewModel.serializingText.value =
                        adapter.getCellItem(column, row)?.text ?: ""
                    serializeViewModel.headerName =
                        adapter.getColumnHeaderItem(column)?.text ?: ""
                    serializeViewModel.position.value = CellPosition(row, column)
                    presenter.tableViewCellDidFocus(
                        hasRange,
                        CellPosition(row, column),
                        selectedFieldName,
                        isNewDatabase
                    )
                }
            }
        }

    override fun selectColumnCells(
        columnName: String
    ) {
        // Stored here and on the activity even before the adapter exists, so updateDatabase can
        // apply it later.
        selectedFieldName = columnName

        (activity as? EditLabelActivity)?.selectedFieldName = columnName

        if (::adapter.isInitialized) {
            // Every header is checked, so if several headers match, the last one wins. If none
            // match, selectedCells keeps its previous value.
            entity.columnHeaderList.forEachIndexed { columnIndex, header ->
                if (header.text != columnName) {
                    return@forEachIndexed
                }

                // Selects one cell per row in the matched column; for example, three rows and
                // column 2 give (0,2), (1,2) and (2,2).
                adapter.selectedCells = entity.rowHeaderList.mapIndexed { rowIndex, _ ->
                    CellPosition(
                        rowIndex,
                        columnIndex
                    )
                }
            }

            resetTableViewState()
        }
    }

    override fun clearSelectedCells(isDeleteObject: Boolean) {
        if (::adapter.isInitialized) {
            // The activity's field name is cleared only when an object is deleted. If the adapter
            // is not ready, nothing is cleared at all, including selectedFieldName.
            if (isDeleteObject) {
                (activity as? EditLabelActivity)?.selectedFieldName = null
            }

            adapter.selectedCells = null
            selectedFieldName = null

            resetTableViewState()
        }
    }

    private fun updateLabelNumber(num: Int) {
        // Shows the label text followed by ": " and the count, for example ": 5" after the
        // localized label.
        partBottomSheetBinding?.bottomSheetLabelNumberTextView?.text = context?.getString(R.string.label_number)+": "+num
    }

    override fun updateAssignStatus(linkedObjectCount: Int) {
        partBottomSheetBinding?.databaseMergeFieldStatusTextView?.text =
            linkedObjectCount.toString()
    }

    override fun updateConvertButtonState(isShowConvert: Boolean) {
        partBottomSheetBinding?.convert?.isVisible = isShowConvert
        // The bubble shows only when the button itself is shown and the convert tip is still due.
        partBottomSheetBinding?.convertBubbleDrawingView?.isVisible =
            (isShowConvert && AppPreferences.AppInfo.isNeedShowConvertScreenHelpTipsView())
    }

    override fun updateForcedSelection(isForced: Boolean) {
        // The forced cell is row 0, column 1, the same cell that updateDatabase checks for an
        // empty new database.
        adapter.forcedSelectedCell = if (isForced) CellPosition(0, 1) else null
    }

    companion object {
        /**
         * Key in DatabasePrefs holding the JSON DatabaseEventType that updateDatabase reads and
         * that disconnect resets to null.
         */
        const val DATABASE_TYPE = "databaseType"
        const val DATABASE_PREFS = "DatabasePrefs"
        const val DATABASE_TYPE_NEW_OPEN = "databaseTypeNewOpen"
        private const val NumStrKey = "<num>"
    }
}
