/*
 * Shows a full-screen dialog that previews a CSV or spreadsheet file before it is imported or
 * converted, and lets the user set the header, sheet, rearrange and cross-ID options. The fragment
 * holds the option state and sends each change to the presenter as an ImportDatabaseEntity. The
 * presenter answers through the PresentionCallback methods such as updateDatabase,
 * updateCableObjectType and updateRearrange. Each change first puts the view into a loading state,
 * and updateDatabase then fills the preview table and enables Done once the preview has rows and
 * columns. Done picks Fluke, CSV or Xlsx from the file's location and extension, writes an open
 * state to shared preferences and hands the entity to the presenter.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout

import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.obvovan.ptouch.bolap.DatabaseEventInfo
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogImportCsvBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewImportDatabaseCrossIdOptionBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewImportDatabaseRearrangeOptionBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.originalFileName
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.ColumnHeaderData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.TableViewAdapter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import org.apache.poi.ss.usermodel.Workbook

/**
 * Acts as the view side of the import module: the presenter pushes preview data, cable type and
 * header state back through the overridden callback methods.
 */
class ImportDatabaseFragment : DialogFragment(), ImportDatabaseContracts.PresentionCallback, FragmentExtension {

    companion object {
        /**
         * Placeholder token that updateCableObjectType replaces with the cable type name inside
         * the rearrange_data_layout string.
         */
        private const val typeStrKey = "<cable-object-type>"
    }

    /**
     * The three bindings live from onCreateView to onDestroyView; every later access goes through
     * ?., so a callback arriving without a view does nothing.
     */
    private var dialogImportCsvBinding: DialogImportCsvBinding? = null
    private var viewImportDatabaseRearrangeOptionBinding: ViewImportDatabaseRearrangeOptionBinding? = null
    private var viewImportDatabaseCrossIdOptionBinding: ViewImportDatabaseCrossIdOptionBinding? = null
    /**
     * Created through viewModels, so the presenter outlives a recreation of the view;
     * onViewCreated relies on this to choose between assembling and reassembling the module.
     */
    override val presenter: ImportDatabaseContracts.Presention by viewModels<ImportDatabasePresenter>()
    private val args by navArgs<ImportDatabaseFragmentArgs>()
    /**
     * One mutable instance is placed into every entity sent to the presenter; the listeners change
     * its fields in place, and targetField is an index into the original column headers.
     */
    private var rearrangeOptionInfo = RearrangeDatabaseOptionInfo(false, 0, false)
    /**
     * Defaults to no pair, no swap and sort by Pair, which matches tab 0 of sortByLayout.
     */
    private var crossIdOptionInfo = CrossIdOptionInfo(false, false, DatabaseSortType.Pair)
    /**
     * Assigned in setupTableView during onViewCreated; updateDatabase uses it and would throw if
     * called before that.
     */
    lateinit var adapter: TableViewAdapter
    /**
     * Copied from args.importType; when true, the header options are hidden, the rearrange option
     * is never switched on automatically and no toast is shown.
     */
    private var isConvert = false
    /**
     * Column picked in the rearrange dropdown; setupColumnHeaderTextView resets it to 0 when
     * rearranging is off or the index is out of range.
     */
    private var selectColumnIndex: Int = 0
    /**
     * Only this index survives a recreation, through onSaveInstanceState and onCreate; the other
     * options start again from their defaults.
     */
    private var sheetSelectorIndex: Int = 0
    var isCsvData = true
    var isOneSheet = true

    /**
     * Lazy, and it calls requireContext, so the first read must happen while the fragment is
     * attached; only the Done click reads it.
     */
    private val preferences: SharedPreferences by lazy {
        requireContext().getSharedPreferences("DatabasePrefs", Context.MODE_PRIVATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style has to be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullscreenDialog)

        savedInstanceState?.let {
            sheetSelectorIndex = it.getInt("sheetSelectorIndex")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogImportCsvBinding = DialogImportCsvBinding.inflate(inflater, container, false).apply {
            viewImportDatabaseRearrangeOptionBinding = rearrangeLayout
            viewImportDatabaseCrossIdOptionBinding = crossIdLayout
        }
        // Non-null here because it was assigned on the line above.
        return dialogImportCsvBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh start, or a presenter new since the process was restarted, builds the module,
        // while a recreation reconnects to the presenter that is already kept by viewModels.
        if (savedInstanceState == null || presenter.interaction == null) {
            ImportDatabaseRouter.assembleModule(this)
        } else {
            ImportDatabaseRouter.reassembleModule(this)
        }

        dialogImportCsvBinding?.fileNameTextView?.text = args.databaseFileUri.originalFileName(requireContext())

        // Start in the loading state, with Done disabled, until the presenter delivers the first
        // preview.
        isConvert = args.importType
        updateDatabaseRelatedViewState(false)

        setupTableView()

        // The column dropdown can only be used while the rearrange checkbox is checked.
        viewImportDatabaseRearrangeOptionBinding?.columnHeaderTextInputLayout?.isEnabled =
            viewImportDatabaseRearrangeOptionBinding?.arrangeZShapeCheckBox?.isChecked ?: false

        viewImportDatabaseCrossIdOptionBinding?.sortByGroup?.visibility =
            if (viewImportDatabaseCrossIdOptionBinding?.addPairCheckBox?.isChecked == true) VISIBLE else GONE

        // The header checkbox is set to true before presenter.onCreate, so the first entity
        // carries true, and before setupListeners, so this assignment does not fire
        // checkBoxStateDidChange.
        dialogImportCsvBinding?.optionTitleTextView?.isVisible = !isConvert
        dialogImportCsvBinding?.headerCheckBox?.isVisible = !isConvert
        dialogImportCsvBinding?.headerCheckBox?.isChecked = true

        dialogImportCsvBinding?.toolbar?.title = if (isConvert) context?.getString(R.string.convert) else context?.getString(R.string.database_connect)

        // Hands the presenter the initial entity, built from the default options and the restored
        // sheet index.
        presenter.onCreate(ImportDatabaseEntity(args.databaseFileUri, dialogImportCsvBinding?.headerCheckBox?.isChecked == true, rearrangeOptionInfo, crossIdOptionInfo, sheetSelectorIndex), isConvert)

        //Check if it is a CSV file or an Xlsx file, by the file's own name as the interactor does
        val fileExtension = args.databaseFileUri.originalFileName(requireContext()).substringAfterLast('.').lowercase()

        // A name with no '.' never matches the CSV extension, so it is treated as a spreadsheet.
        if (fileExtension != ImportDatabaseInteractor.cachePath.extension) {
            // A spreadsheet file keeps the sheet selector hidden until updateDatabase finds more
            // than one sheet.
            isCsvData = false
        } else {
            isCsvData = true
            isOneSheet = true
            dialogImportCsvBinding?.sheetSelectorInputLayout?.visibility = View.GONE
        }

        // Files from the app's CSV folder get a back arrow
        args.databaseFileUri.path?.let {
            // The file path is compared with the private "CSV" app directory, the same test Done
            // uses to pick the Fluke type.
            if (it.contains(BrApplication.instance.getDir("CSV", Context.MODE_PRIVATE).path)) {
                dialogImportCsvBinding?.toolbar?.navigationIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, BrApplication.instance.theme)
            }
        }

        // Listeners are attached only after the initial view state is set, so that setup does not
        // trigger rebuilds.
        setupListeners()

        // Asked for last, so that any updateCableObjectType or updateRearrange callback finds the
        // listeners already in place.
        presenter.updateCableType()
    }

    private fun setupListeners() {
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed;
        // system back and the toolbar arrow both cancel in the same way.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
           onBackPressed()
        }

        dialogImportCsvBinding?.toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }

        // Location decides first: for example, a .csv file inside the private CSV folder becomes
        // Fluke, the same file elsewhere becomes CSV, and an .xlsx file becomes Xlsx.
        dialogImportCsvBinding?.doneButton?.setOnClickListener {
            // Files from the app's CSV folder are Fluke databases
            val type = if (args.databaseFileUri.path?.contains(BrApplication.instance.getDir("CSV", Context.MODE_PRIVATE).path) == true) {
                DatabaseType.Fluke
            } else {
                if (isCsvData) {
                    DatabaseType.CSV
                } else {
                    DatabaseType.Xlsx
                }
            }

            // A snapshot of the options currently on screen, built the same way as in
            // settingsDidChange.
            val entity = ImportDatabaseEntity(args.databaseFileUri, dialogImportCsvBinding?.headerCheckBox?.isChecked == true, rearrangeOptionInfo, crossIdOptionInfo, sheetSelectorIndex)

            // A missing key gives a null string, which Gson turns into null, so the else branch
            // runs and writes that result back under "databaseTypeNewOpen".
            val newOpenTypeJson = preferences.getString("databaseTypeNewOpen", null)
            val newOpenType = Gson().fromJson(newOpenTypeJson, DatabaseEventInfo.DatabaseEventType::class.java)
            // Only when the stored new-open state is Open is Open also written under
            // "databaseType".
            if (newOpenType == DatabaseEventInfo.DatabaseEventType.Open) {
                val editor = preferences.edit()
                editor.putString("databaseType", Gson().toJson(DatabaseEventInfo.DatabaseEventType.Open))
                editor.apply()
            } else {
                val editor = preferences.edit()
                editor.putString("databaseTypeNewOpen", Gson().toJson(newOpenType))
                editor.apply()
            }

            // The presenter gets the entity and the chosen type, and is then asked whether to show
            // the toast, which is delivered through showToast.
            presenter.doneButtonDidTap(entity = entity, databaseType = type)

            presenter.isShowToast()
        }

        // The new checked state goes straight into the entity, and the view switches to loading
        // first, as settingsDidChange does.
        dialogImportCsvBinding?.headerCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            updateDatabaseRelatedViewState(false)
            presenter.checkBoxStateDidChange(ImportDatabaseEntity(args.databaseFileUri, isChecked, rearrangeOptionInfo, crossIdOptionInfo, sheetSelectorIndex))
        }

        // The position indexes the sheet name list that updateDatabase set as this dropdown's
        // adapter.
        dialogImportCsvBinding?.sheetSelector?.setOnItemClickListener { _, _, position, _ ->
            sheetSelectorIndex = position
            settingsDidChange()
        }

        // The sort tabs are shown only while pairing is on.
        viewImportDatabaseCrossIdOptionBinding?.addPairCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            crossIdOptionInfo.isPair = isChecked
            viewImportDatabaseCrossIdOptionBinding?.sortByGroup?.visibility = if (isChecked) VISIBLE else GONE
            settingsDidChange()
        }

        // When unchecked, targetField keeps its last value; only isRearrange tells the presenter
        // to skip rearranging.
        viewImportDatabaseRearrangeOptionBinding?.arrangeZShapeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            rearrangeOptionInfo.isRearrange = isChecked

            if (isChecked) {
                rearrangeOptionInfo.targetField = selectColumnIndex
            }

            settingsDidChange()
        }

        viewImportDatabaseCrossIdOptionBinding?.crossIdCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            crossIdOptionInfo.isSwap = isChecked
            settingsDidChange()
        }

        viewImportDatabaseCrossIdOptionBinding?.sortByLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 means Pair and tab 1 means Group; any other position leaves sortType
                // unchanged but still asks for a rebuild.
                if (tab?.position == 0) {
                    crossIdOptionInfo.sortType = DatabaseSortType.Pair
                } else if (tab?.position == 1) {
                    crossIdOptionInfo.sortType = DatabaseSortType.Group
                }
                settingsDidChange()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * The presenter is told about the cancel before the dialog is popped.
     */
    private fun onBackPressed() {
        presenter.cancelButtonDidTap()
        safePopBackStack()
    }

    /**
     * The cell and column header views are given FrameLayout params with a start margin of
     * rowHeaderWidth, so they begin right of the row header column; the cell view keeps its
     * previous top margin.
     */
    private fun setupTableView() {
        dialogImportCsvBinding?.let { binding ->
            val cellRecyclerView = binding.databasePreviewTableView.cellRecyclerView
            val topMargin = (cellRecyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

            binding.databasePreviewTableView.cellRecyclerView.layoutParams = FrameLayout.LayoutParams(binding.databasePreviewTableView.cellRecyclerView.layoutParams).also {
                it.marginStart = binding.databasePreviewTableView.rowHeaderWidth
                it.topMargin = topMargin
            }

            binding.databasePreviewTableView.columnHeaderRecyclerView.layoutParams =
                FrameLayout.LayoutParams(binding.databasePreviewTableView.columnHeaderRecyclerView.layoutParams).also {
                    it.marginStart = binding.databasePreviewTableView.rowHeaderWidth
                }

            // The Preview type is used with no third argument.
            adapter = TableViewAdapter(binding.databasePreviewTableView, TableViewAdapter.TableViewType.Preview, null, context = requireContext())
            adapter.setTableView(binding.databasePreviewTableView)
            binding.databasePreviewTableView.setAdapter(adapter)
        }
    }

    /**
     * Asks for a rebuild on every resume, including the first one after onViewCreated.
     */
    override fun onResume() {
        super.onResume()

        presenter.onResume()
        settingsDidChange()
    }

    override fun updateDatabase(entity: PreviewDatabaseEntity, originColumnHeaderList: List<ColumnHeaderData>, workbook: Workbook?) {
        // Copies the presenter's lists into mutable lists, as setAllItems takes them, so the
        // adapter never shares the entity's lists.
        adapter.setAllItems(entity.columnHeaderList.toMutableList(), entity.rowHeaderList.toMutableList(), entity.dataArray.map { it.toMutableList() }.toMutableList())

        // An empty preview shows the empty table and hides the spinner but keeps Done disabled, so
        // nothing empty can be submitted.
        if (entity.columnHeaderList.isEmpty() || entity.rowHeaderList.isEmpty()) {
            dialogImportCsvBinding?.doneButton?.isEnabled = false
            dialogImportCsvBinding?.databasePreviewTableView?.visibility = VISIBLE
            dialogImportCsvBinding?.databaseLoadingProgressbar?.visibility = View.GONE
        } else {
            updateDatabaseRelatedViewState(true)
        }

        viewImportDatabaseRearrangeOptionBinding?.columnHeaderTextInputLayout?.isEnabled =
            viewImportDatabaseRearrangeOptionBinding?.arrangeZShapeCheckBox?.isChecked ?: false

        //originColumnHeaderList shows excel or CSV name layout combo box in rearrange database
        setupColumnHeaderTextView(originColumnHeaderList)

        // Populate sheetSelector list view
        //we check if the file path is csv, or if the workbook is null, don't enter the sheet selector
        val fileExtension = args.databaseFileUri.originalFileName(requireContext()).substringAfterLast('.').lowercase()
        // Both CSV files and a null workbook skip the sheet selector; a Workbook iterates over its
        // sheets, which yields the sheet names here.
        if (fileExtension != ImportDatabaseInteractor.cachePath.extension && workbook != null) {
            runCatching {
                val sheetList = workbook.map { it.sheetName }
                // With one sheet the selector stays in the state onViewCreated left it in, so it
                // stays hidden.
                if (sheetList.size > 1) {
                    isOneSheet = false
                    dialogImportCsvBinding?.sheetSelectorInputLayout?.visibility = View.VISIBLE
                }
                // The index is checked against the list size, so for example index 2 in a
                // two-sheet file leaves the text unchanged.
                if (sheetSelectorIndex < sheetList.size) dialogImportCsvBinding?.sheetSelector?.setText(sheetList[sheetSelectorIndex])
                dialogImportCsvBinding?.sheetSelector?.setAdapter(ArrayAdapter(requireContext(), R.layout.part_dropdown_item, sheetList))
            }.onFailure {
                dialogImportCsvBinding?.sheetSelectorInputLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * The cable type decides which option panel appears: rearrange for block, box, panel and plate
     * types, cross-ID for wrap, flag, tube and similar types, and neither for GENERAL and
     * PUNCH_DOWN.
     */
    override fun updateCableObjectType(type: Cable.CableType) {
        val rearrangeLayout = dialogImportCsvBinding?.rearrangeLayout
        val crossIdLayout = dialogImportCsvBinding?.crossIdLayout

        when (type) {
            Cable.CableType.TERMINAL_BLOCK, Cable.CableType.BREAKER_BOX, Cable.CableType.PATCH_PANEL, Cable.CableType.FACE_PLATE -> {
                rearrangeLayout?.root?.visibility = VISIBLE
                crossIdLayout?.root?.visibility = GONE
            }
            Cable.CableType.WRAP, Cable.CableType.SELF_LAMI, Cable.CableType.FLAG, Cable.CableType.FLE_LABEL, Cable.CableType.HEAT_SHRINK, Cable.CableType.PVC_TUBE -> {
                rearrangeLayout?.root?.visibility = GONE
                crossIdLayout?.root?.visibility = VISIBLE
            }
            Cable.CableType.GENERAL, Cable.CableType.PUNCH_DOWN -> {
                rearrangeLayout?.root?.visibility = GONE
                crossIdLayout?.root?.visibility = GONE
            }
            else -> {}
        }

        // The name that replaces typeStrKey; every type not listed with its own string uses the
        // patch_panel string.
        val typeStr = when (type) {
            Cable.CableType.GENERAL -> context?.getString(R.string.patch_panel)
            Cable.CableType.TERMINAL_BLOCK -> context?.getString(R.string.terminal_block)
            Cable.CableType.BREAKER_BOX -> context?.getString(R.string.breaker_box)
            Cable.CableType.PATCH_PANEL -> context?.getString(R.string.patch_panel)
            Cable.CableType.FACE_PLATE -> context?.getString(R.string.faceplate)
            Cable.CableType.WRAP -> context?.getString(R.string.patch_panel)
            Cable.CableType.SELF_LAMI -> context?.getString(R.string.patch_panel)
            Cable.CableType.PUNCH_DOWN -> context?.getString(R.string.patch_panel)
            Cable.CableType.FLAG -> context?.getString(R.string.patch_panel)
            Cable.CableType.FLE_LABEL -> context?.getString(R.string.patch_panel)
            Cable.CableType.HEAT_SHRINK -> context?.getString(R.string.patch_panel)
            Cable.CableType.PVC_TUBE -> context?.getString(R.string.patch_panel)
        }

        viewImportDatabaseRearrangeOptionBinding?.rearrangeLayoutTitleTextView?.text = typeStr
        viewImportDatabaseRearrangeOptionBinding?.arrangeZShapeCheckBox?.let {
            // If either the context or the type string is missing, the checkbox text becomes null.
            it.text = typeStr?.let { str ->
                context?.getString(R.string.rearrange_data_layout)?.replace(typeStrKey, str)
            }
        }
    }

    /**
     * Sets the header checkbox, which also fires its listener and so starts a rebuild.
     */
    override fun updateDatabaseHeader(headerIsField: Boolean) {
        dialogImportCsvBinding?.headerCheckBox?.isChecked = headerIsField
    }

    /**
     * Every settings change puts the view back into loading until the rebuilt preview arrives, so Done
     * never reads the CSV while the rebuild rewrites it.
     */
    private fun settingsDidChange() {
        updateDatabaseRelatedViewState(false)
        presenter.databaseSettingsDidChange(ImportDatabaseEntity(args.databaseFileUri, dialogImportCsvBinding?.headerCheckBox?.isChecked == true, rearrangeOptionInfo, crossIdOptionInfo, sheetSelectorIndex))
    }

    /**
     * False means loading: Done disabled, table hidden and spinner shown; true means the reverse,
     * and both states hide the error view.
     */
    private fun updateDatabaseRelatedViewState(enable: Boolean) {
        dialogImportCsvBinding?.let { binding ->
            binding.doneButton.isEnabled = enable
            binding.databasePreviewTableView.visibility = if (enable) VISIBLE else View.GONE
            binding.databaseLoadingProgressbar.visibility = if (enable) View.GONE else VISIBLE

            binding.databaseError.visibility = View.GONE
        }
    }

    /**
     * Clears both the table and the spinner so that only the error view shows, with Done disabled.
     */
    fun showDatabaseError() {
        dialogImportCsvBinding?.let { binding ->
            binding.doneButton.isEnabled = false
            binding.databasePreviewTableView.visibility = View.GONE
            binding.databaseLoadingProgressbar.visibility = View.GONE

            binding.databaseError.visibility = VISIBLE
        }
    }

    /**
     * Runs after each preview; it fills the rearrange column dropdown from the original, not yet
     * rearranged, column headers.
     */
    private fun setupColumnHeaderTextView(originColumnHeaderList: List<ColumnHeaderData>) {
        val rearrangeBinding = dialogImportCsvBinding?.rearrangeLayout ?: return

        // With rearranging off, the index goes back to 0 and the field shows "-", and no dropdown
        // adapter is set.
        if (viewImportDatabaseRearrangeOptionBinding?.arrangeZShapeCheckBox?.isChecked == false) {
            selectColumnIndex = 0
            rearrangeBinding.columnHeaderTextView.setText("-")
            return
        }

        // An index past the end of originColumnHeaderList falls back to the first column, and an
        // empty list shows "-".
        if (selectColumnIndex !in originColumnHeaderList.indices) selectColumnIndex = 0
        rearrangeBinding.columnHeaderTextView.setText(originColumnHeaderList.getOrNull(selectColumnIndex)?.text ?: "-")

        // Without a context the adapter is null and the dropdown is left with no items.
        val adapter = context?.let {
                ArrayAdapter(
                    it, R.layout.part_dropdown_item,
                    originColumnHeaderList.map { headerData ->
                        headerData.text
                    }
                )
            }

        rearrangeBinding.columnHeaderTextView.setAdapter(adapter)

        adapter?.notifyDataSetChanged()
        // Choosing a column updates both the option sent to the presenter and the index kept for
        // the next preview, then asks for a rebuild.
        rearrangeBinding.columnHeaderTextView.setOnItemClickListener { _, _, position, _ ->
            rearrangeOptionInfo.targetField = position
            selectColumnIndex = position
            settingsDidChange()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("sheetSelectorIndex", sheetSelectorIndex)
    }

    /**
     * Called with the cable type; only the block, box, panel and plate types can switch on
     * rearranging, and never in convert mode.
     */
    override fun updateRearrange(type: Cable.CableType) {
        when (type) {
            Cable.CableType.TERMINAL_BLOCK, Cable.CableType.BREAKER_BOX, Cable.CableType.PATCH_PANEL, Cable.CableType.FACE_PLATE -> {
                //Check if we converted. If we converted, leave the layout unchecked. Each rebuilt preview
                // calls this again, so it asks for a rebuild only when it turns the option on.
                if (!isConvert && !rearrangeOptionInfo.isRearrange) {
                    //Enable rearrange
                    viewImportDatabaseRearrangeOptionBinding?.arrangeZShapeCheckBox?.isChecked = true
                    rearrangeOptionInfo.isRearrange = true
                    rearrangeOptionInfo.targetField = selectColumnIndex

                    settingsDidChange()

                }
            }
            else -> { }
        }
    }

    /**
     * The bindings are dropped with the view, while the presenter and the option fields stay for a
     * later view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        dialogImportCsvBinding = null
        viewImportDatabaseRearrangeOptionBinding = null
        viewImportDatabaseCrossIdOptionBinding = null
    }

    /**
     * In convert mode nothing is shown, even when the presenter asks for the toast.
     */
    override fun showToast() {
        if (!isConvert) {
            BrApplication.instance.showToast(R.string.imported_database_has_been_assigned)
        }
    }
}
