/*
 * A bottom-sheet dialog where the user sets up serialization of a text: which characters to
 * increment, the step and count, an optional second ("advanced") range, and how the results are
 * arranged. The working state is one SerializeEntity kept in SerializeViewModel. View listeners
 * change it and push it to the presenter through serializeEntityDidUpdate. The presenter calls
 * back through updateSerializeRange, updateSerializePreviewText and updateRearrange to redraw.
 * onViewCreated must assemble the module through the router before any listener or presenter call.
 * Every count change is checked against DATA_LIMIT using the size of the owner's database, and
 * going over it ends the screen.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvovan.ptouch.bolap.AdvancedSerializeEventInfo
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.bolap.SerializeEventInfo
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentSerializeBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewAdvancedSerializeBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.setLandscapeDialogStyle
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeType
import com.obvovan.ptouch.serialize.SerializeProperty
import com.obvovan.ptouch.serialize.SerializeSystemType
import com.obvovan.ptouch.serialize.SerializeType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Acts as the view side of the serialize module; the presenter reaches the UI only through the
 * PresentionCallback overrides below.
 */
class SerializeFragment: BottomSheetDialogFragment(),
    SerializeContracts.PresentionCallback,
    BolapEventInfoSendable,
    ViewExtension {

    /**
     * Holds the entity across configuration changes; the empty placeholder is replaced in
     * onViewCreated on first creation and kept as is when restored.
     */
    class SerializeViewModel: ViewModel() {
        var entity = SerializeEntity("",
            SerializeProperty(0, 0 , 0, 0),
            SerializeProperty(0, 0, 0, 0),
            SerializeType.Normal)
    }

    companion object {
        /**
         * Default for every count and step picker, and the count value at which the step pickers
         * are disabled.
         */
        private const val SerializeCountMin = 1
        /**
         * Low damping ratio, so the shake in shakeRangeView bounces several times before settling.
         */
        private const val SpringDampingRatio = 0.1f
        private const val SpringStiffness = 3000.0f
        /**
         * Start offset in pixels of the TRANSLATION_X spring; the view springs back from here to
         * 0.
         */
        private const val SpringLength = 60f
        const val SERIALIZE_RESULT_KEY = "SerializeResultKey"
        const val NEW_SERIALIZE_RESULT_DETAIL_KEY = "NewSerializeResultDetailKey"
        /**
         * Placeholder inside the rearrange_data_layout string that updateRearrange replaces with
         * the cable type name.
         */
        private const val typeStrKey = "<cable-object-type>"
        /**
         * Cap on generated cells, used by checkAndHandleDataLimit and to bound the horizontal
         * preview columns.
         */
        private const val DATA_LIMIT = 10000
    }

    /**
     * SerializePresenter is a ViewModel, so it outlives configuration changes; this is why
     * restored instances call reassembleModule instead of assembleModule.
     */
    override val presenter: SerializeContracts.Presention by viewModels<SerializePresenter>()

    /**
     * Nulled in onDestroyView; all access goes through ?. so calls arriving after the view is gone
     * do nothing.
     */
    private var fragmentSerializeBinding: FragmentSerializeBinding? = null

    /**
     * Not inflated separately: it points at the advancedSerializeLayout inside
     * fragmentSerializeBinding.
     */
    private var viewAdvancedSerializeBinding: ViewAdvancedSerializeBinding? = null

    /**
     * Created in onViewCreated; updateSerializeOrientation and updateSerializePreviewText would
     * throw if they ran before that.
     */
    private lateinit var serializePreviewAdapter: SerializePreviewAdapter

    private val viewModel: SerializeViewModel by viewModels()

    private val navArgs: SerializeFragmentArgs by navArgs()

    /**
     * Set by updateRearrange; updateSerializeRange shows the arrange layout only while this is
     * true and the orientation is Vertical.
     */
    private var isRearrangementEnabled = false

    private var isShowMoreSerializationLayout = false

    /**
     * True only while the advanced count box is shown, which
     * updateAdvancedSerializeCountViewStatus allows just for SerializeType.Advanced; false when
     * the binding is null.
     */
    private val isEnableAdvancedCount: Boolean
        get() {
            return viewAdvancedSerializeBinding?.advancedSerializeCountFrameLayout?.visibility == View.VISIBLE
        }

    /**
     * Read from the widgets, not the entity. Switch off gives Normal; switch on maps createSpinner
     * position 0 to Advanced and 1 to Simultaneous. With a null binding the switch check is not
     * false, so the spinner branch runs, gets a null position and falls to Normal.
     */
    private val serializeType: SerializeType
        get() {
            if (fragmentSerializeBinding?.serializationAdditionalSwitch?.isChecked == false) {
                return SerializeType.Normal
            } else {
                return when (viewAdvancedSerializeBinding?.createSpinner?.selectedItemPosition) {
                    0 -> SerializeType.Advanced
                    1 -> SerializeType.Simultaneous
                    else -> SerializeType.Normal
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set dialog style
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    /**
     * Inflates the layout and takes the advanced sub-binding from it; both are released in
     * onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentSerializeBinding = FragmentSerializeBinding.inflate(inflater, container, false)
        viewAdvancedSerializeBinding = fragmentSerializeBinding?.advancedSerializeLayout
        return fragmentSerializeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // First creation wires the module fresh. After recreation the retained presenter is
        // reattached.
        if(savedInstanceState == null) {
            SerializeRouter.assembleModule(this)
        }
        else {
            SerializeRouter.reassembleModule(this)
        }

        // setup components only used to select serialize range
        setupSelectRangeComponents()
        // The text to serialize arrives as a navigation argument.
        val targetText = navArgs.serializingText
        if (savedInstanceState == null) {
            // Defaults the normal range to the trailing letter or digit run, e.g. "Port12" gives
            // (4, 6); with no alphanumeric character the range falls back to (0, 0).
            val serializeSuffixRange = getSuffixRange(targetText)
            // Step and count start at the lowest value each number picker allows.
            val property = SerializeProperty(
                serializeSuffixRange?.first ?: 0,
                serializeSuffixRange?.second ?: 0,
                fragmentSerializeBinding?.incrementedByLayout?.numberRange?.first ?: 0,
                fragmentSerializeBinding?.countLayout?.numberRange?.first ?: 0
            )
            // The advanced range starts empty (0, 0); handleSerializationAdditionalSwitchChange
            // treats start == end as unset and computes a range when the switch is turned on.
            val advancedSerializeProperty = SerializeProperty(
                0,
                0,
                viewAdvancedSerializeBinding?.advancedSerializeIncrementedByLayout?.numberRange?.first ?: 0,
                viewAdvancedSerializeBinding?.advancedSerializeCountLayout?.numberRange?.first ?: 0,
            )
            // Only on first creation; a restored instance keeps the entity held by the ViewModel,
            // including any user edits.
            viewModel.entity = SerializeEntity(targetText, property, advancedSerializeProperty, serializeType)
            updateSerializeIncrementedByLayoutEnabled()
        }

        // synchronized initial status
        serializePreviewAdapter = SerializePreviewAdapter()
        fragmentSerializeBinding?.serializePreviewListView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = serializePreviewAdapter
        }

        // Draws the range fields and sets the switch state before the switch handling reads it.
        updateSerializeRangeView()
        // Its lifecycle guard returns while the fragment is still CREATED, as it is in
        // onViewCreated, so the full switch handling runs on later taps.
        handleSerializationAdditionalSwitchChange()
        updateAdvancedSerializeCountViewStatus()

        // setup available components
        setupListeners()
        // Runs again after updateSerializeRangeView already rebuilt the spinners, so the adapters
        // and listeners are set from the final entity.
        updateTypeSpinnerView()

        // setup presenter (enter screen)
        presenter.onCreate(viewModel.entity)
        presenter.updateRearrange()
    }

    /**
     * Bindings are dropped so the destroyed view hierarchy is not held by the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        fragmentSerializeBinding = null
        viewAdvancedSerializeBinding = null
    }

    /**
     * Finds the trailing run to increment as a half-open (start, end) pair. "AB-12" gives (3, 5);
     * "Rack7A" gives (5, 6), because a letter run stops at the digit; "x!" gives (0, 1). Null,
     * empty or non-alphanumeric text gives null.
     */
    private fun getSuffixRange(initialText: String?): Pair<Int, Int>? {
        initialText?.let { str ->
            if(str.isEmpty()) return null
            // search the last alphanumeric character
            var endPosition = str.length
            var startPosition = str.length
            for (i in str.indices.reversed()) {
                // Only ASCII letters and digits count; other characters, including non-ASCII
                // letters, are skipped from the end.
                if(str[i] in 'a'..'z' || str[i] in 'A'..'Z' || str[i] in '0'..'9') {
                    endPosition = i
                    startPosition = i
                    break
                }
            }
            // No alphanumeric character was found in the whole string.
            if (startPosition == str.length) return null
            // if the end character is a letter,
            // the range is extended over the preceding letters
            if(str[startPosition] in 'a'..'z' || str[startPosition] in 'A'..'Z') {
                while (0 < startPosition) {
                    if (!(str[startPosition - 1] in 'a'..'z' || str[startPosition - 1] in 'A'..'Z'))
                        break
                    --startPosition
                }
            }

            // Can only run when the last character was a digit, because the letter loop above
            // leaves startPosition on a letter.
            if(str[startPosition] in '0'..'9') {
                while (0 < startPosition) {
                    if (!(str[startPosition - 1] in '0'..'9'))
                        break
                    --startPosition
                }
            }
            // End is exclusive, so one past the last alphanumeric index.
            return Pair(startPosition, endPosition + 1)
        } ?: return null
    }

    override fun onResume() {
        setLandscapeDialogStyle()
        // The fragment view's parent is the sheet container; forcing STATE_EXPANDED shows the
        // whole form instead of a peeking sheet.
        val bottomSheet = view?.parent as? View
        val behavior = BottomSheetBehavior.from(bottomSheet as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        super.onResume()

        presenter.onResume()
    }

    /**
     * Count and step pickers for both ranges; each change writes into the entity and pushes it to
     * the presenter.
     */
    private fun setupSelectRangeComponents() {
        // set normal incremented by listener
        fragmentSerializeBinding?.incrementedByLayout?.doAfterValueChanged {
            viewModel.entity.normalSerializeProperty.incrementedBy = it
            presenter.serializeEntityDidUpdate(viewModel.entity)
        }

        // A count is accepted only if the total cells stay under the limit, e.g. normal 50 times
        // advanced 300 is 15000, which ends the screen and leaves the entity's count unchanged.
        fragmentSerializeBinding?.countLayout?.doAfterValueChanged {
            // The advanced picker value is used even while the advanced layout is hidden.
            val advancedCount = viewAdvancedSerializeBinding?.advancedSerializeCountLayout?.value ?: 0
            val validTimes = it * advancedCount
            // the count is only updated within the data limit
            if (checkAndHandleDataLimit(validTimes)) {
                viewModel.entity.normalSerializeProperty.count = it
                presenter.serializeEntityDidUpdate(viewModel.entity)
            }
            // Runs whether or not the limit check passed, so the step pickers follow the shown
            // count value.
            updateSerializeIncrementedByLayoutEnabled()
        }
        // set advanced incremented by listener
        viewAdvancedSerializeBinding?.advancedSerializeIncrementedByLayout?.doAfterValueChanged {
            viewModel.entity.advancedSerializeProperty.incrementedBy = it
            presenter.serializeEntityDidUpdate(viewModel.entity)
        }

        // Mirror of the normal count listener: the product of both counts decides whether the new
        // value is kept.
        viewAdvancedSerializeBinding?.advancedSerializeCountLayout?.doAfterValueChanged {
            val normalCount = fragmentSerializeBinding?.countLayout?.value ?: 0
            val validTimes = normalCount * it
            // the count is only updated within the data limit
            if (checkAndHandleDataLimit(validTimes)) {
                viewModel.entity.advancedSerializeProperty.count = it
                presenter.serializeEntityDidUpdate(viewModel.entity)
            }
            updateSerializeIncrementedByLayoutEnabled()
        }
    }

    private fun setupListeners() {
        fragmentSerializeBinding?.toolbar?.setNavigationOnClickListener {
            presenter.cancelButtonDidTap()
        }
        // Logs a serialize or advanced-serialize event by the switch state, then hands the entity
        // to the presenter. Z-shape arranging is requested only when the box is checked and the
        // arrange layout is visible.
        fragmentSerializeBinding?.doneButton?.setOnClickListener {
            if(fragmentSerializeBinding?.serializationAdditionalSwitch?.isChecked == true) {
                EventLogger.storeAdvancedSerializeEvent(AppPreferences.Printer.extractDeviceEventInfo(),
                    AdvancedSerializeEventInfo(1)
                )
            }
            else {
                EventLogger.storeSerializeEvent(AppPreferences.Printer.extractDeviceEventInfo(),
                    SerializeEventInfo(1)
                )
            }
            presenter.serializeButtonDidTap(viewModel.entity,
                viewModel.entity.serializeOrientation,
                fragmentSerializeBinding?.arrangeZShapeCheckBox?.isChecked == true && fragmentSerializeBinding?.arrangeLayout?.visibility == View.VISIBLE
            )
        }
        // Range editing happens on a separate screen reached through the presenter; the field only
        // reacts to taps.
        fragmentSerializeBinding?.serializeRangeEditText?.setOnClickListener {
            presenter.serializeRangeEditTextDidTap(
                SerializeTextRangeType.Normal,
                viewModel.entity
            )
        }
        // A click listener, not a checked-change listener, so the programmatic isChecked changes
        // in updateSerializationAdditionalSwitchStatus do not run the switch handling.
        fragmentSerializeBinding?.serializationAdditionalSwitch?.setOnClickListener {
            handleSerializationAdditionalSwitchChange()
        }
        fragmentSerializeBinding?.advancesSerializeRangeEditText?.setOnClickListener {
            presenter.serializeRangeEditTextDidTap(SerializeTextRangeType.Advanced, viewModel.entity)
        }
        fragmentSerializeBinding?.more?.setOnClickListener {
            presenter.moreDidTap(viewModel.entity)
        }
        // The arrangement changes how many cells a count produces, so the limit is checked again
        // before the preview orientation is updated.
        fragmentSerializeBinding?.arrangeZShapeCheckBox?.setOnClickListener {
            viewModel.entity.isArrangeZShapeCheckBox = fragmentSerializeBinding?.arrangeZShapeCheckBox?.isChecked
            checkAndHandleDataLimit(viewModel.entity.normalSerializeProperty.count * viewModel.entity.advancedSerializeProperty.count)
            updateSerializeOrientation()
        }

        // Both normal pickers open the Normal help; the advanced pickers and helpView open the
        // Advanced help.
        fragmentSerializeBinding?.countLayout?.setOnClickHelpViewListener {
            presenter.helpViewDidTap(SerializeType.Normal)
        }
        fragmentSerializeBinding?.incrementedByLayout?.setOnClickHelpViewListener {
            presenter.helpViewDidTap(SerializeType.Normal)
        }
        viewAdvancedSerializeBinding?.advancedSerializeCountLayout?.setOnClickHelpViewListener {
            presenter.helpViewDidTap(SerializeType.Advanced)
        }
        viewAdvancedSerializeBinding?.advancedSerializeIncrementedByLayout?.setOnClickHelpViewListener {
            presenter.helpViewDidTap(SerializeType.Advanced)
        }

        viewAdvancedSerializeBinding?.helpView?.setOnClickListener {
            presenter.helpViewDidTap(SerializeType.Advanced)
        }
    }

    /**
     * The advanced switch is usable unless the normal range covers the whole text, or advanced
     * mode is already on. For text "A1", range (0, 2) disables it and (1, 2) enables it.
     */
    private fun updateSerializationAdditionalSwitchStatus() {
        val canChecked = (!(viewModel.entity.normalSerializeProperty.textRangeStart == 0 && viewModel.entity.normalSerializeProperty.textRangeEnd == viewModel.entity.targetText.length)) ||
                          viewModel.entity.isAdvancedSerialize == true
        fragmentSerializeBinding?.serializationAdditionalSwitch?.isEnabled = canChecked
        fragmentSerializeBinding?.serializationAdditionalSwitch?.isClickable = canChecked
        fragmentSerializeBinding?.serializationAdditionalSwitch?.isChecked = viewModel.entity.isAdvancedSerialize == true
        fragmentSerializeBinding?.serializationAdditionalTextView?.isActiveVisibility = canChecked
        // A disabled switch is also forced off, and taps on its surrounding frame shake the range
        // field instead.
        if (!canChecked) {
            fragmentSerializeBinding?.serializationAdditionalSwitch?.isChecked = false
            fragmentSerializeBinding?.serializationAdditionalSwitchFrameLayout?.setOnClickListener {
                shakeRangeView()
            }
        }
        else {
            // Clearing the frame listener lets taps reach the enabled switch normally.
            fragmentSerializeBinding?.serializationAdditionalSwitchFrameLayout?.setOnClickListener (null)
        }


        // Visibility follows the switch state just set above.
        updateAdvancedSerializeLayoutVisibility()
    }

    /**
     * Springs the range input sideways from SpringLength back to 0.
     */
    private fun shakeRangeView() {
        val springAnim =
            SpringAnimation(fragmentSerializeBinding?.serializeRangeTextInputLayout, DynamicAnimation.TRANSLATION_X, 0f)
        springAnim.spring.dampingRatio = SpringDampingRatio
        springAnim.spring.stiffness = SpringStiffness
        springAnim.setStartValue(SpringLength)
        springAnim.start()
    }

    private fun updateAdvancedSerializeLayoutVisibility() {
        viewAdvancedSerializeBinding?.root?.visibility =
            if(fragmentSerializeBinding?.serializationAdditionalSwitch?.isChecked == true) View.VISIBLE
            else View.GONE
    }

    // highlight serialize range, and set to EditText
    private fun updateSerializeRangeView() {
        // highlightedString marks the chosen range inside the text shown in the field.
        fragmentSerializeBinding?.serializeRangeEditText?.setText(viewModel.entity.highlightedString(SerializeTextRangeType.Normal))
        fragmentSerializeBinding?.advancesSerializeRangeEditText?.also {
            it.isEnabled = fragmentSerializeBinding?.serializationAdditionalSwitch?.isChecked == true
        }
        // The advanced field is editable and highlighted only with the switch on; otherwise it
        // shows the plain text.
        if (fragmentSerializeBinding?.serializationAdditionalSwitch?.isChecked == true) {
            fragmentSerializeBinding?.advancesSerializeRangeEditText?.setText(viewModel.entity.highlightedString(SerializeTextRangeType.Advanced))
        }
        else {
            fragmentSerializeBinding?.advancesSerializeRangeEditText?.setText(viewModel.entity.targetText)
        }
        // Order matters: the switch state is fixed first, so the spinners below read the current
        // advanced flag.
        updateSerializationAdditionalSwitchStatus()
        updateTypeSpinnerView()
        updateAdvancedSerializeModeSpinnerView()
    }

    /**
     * The list order must match the serializeType getter: index 0 is Advanced and index 1 is
     * Simultaneous.
     */
    private fun updateAdvancedSerializeModeSpinnerView() {
        val types = listOf(
            resources.getString(R.string.advanced_serialize_advanced),
            resources.getString(R.string.advanced_serialize_simultaneous)
        )
        context?.let {
            val serializeCreateModeAdapter = ArrayAdapter(it, R.layout.part_dropdown_item, types)
            viewAdvancedSerializeBinding?.createSpinner?.setAdapter(serializeCreateModeAdapter)
            // Restores the saved mode; any type other than Simultaneous selects Advanced.
            viewAdvancedSerializeBinding?.createSpinner?.setSelection(
                if (viewModel.entity.serializeType == SerializeType.Simultaneous) 1 else 0
            )
            viewAdvancedSerializeBinding?.createSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                    // Re-reads the type from the widgets, which also yields Normal if the switch
                    // is off.
                    viewModel.entity.serializeType = serializeType
                    updateAdvancedSerializeCountViewStatus()
                    presenter.serializeEntityDidUpdate(viewModel.entity)
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * setSerializeSystem gives the number systems allowed for each range; their labels fill the
     * two dropdowns.
     */
    private fun updateTypeSpinnerView() {
        val normalTypeList = viewModel.entity.setSerializeSystem(SerializeTextRangeType.Normal)
        val normalTypeStringList = normalTypeList.map { convertSerialTypeToString(it) }

        val advancedTypeList = viewModel.entity.setSerializeSystem(SerializeTextRangeType.Advanced)
        val advancedTypeStringList = advancedTypeList.map { convertSerialTypeToString(it) }
        context?.let {
            val normalSerializeTypeAdapter = ArrayAdapter(it, R.layout.part_dropdown_item, normalTypeStringList)
            val advancedSerializeTypeAdapter = ArrayAdapter(it, R.layout.part_dropdown_item, advancedTypeStringList)
            fragmentSerializeBinding?.normalSpinner?.setAdapter(normalSerializeTypeAdapter)
            // Selection is restored by position of the entity's current system type in the allowed
            // list.
            fragmentSerializeBinding?.normalSpinner?.setSelection(normalTypeList.indexOf(viewModel.entity.normalSerializeSystemType))
            viewAdvancedSerializeBinding?.advanceSpinner?.setAdapter(advancedSerializeTypeAdapter)
            viewAdvancedSerializeBinding?.advanceSpinner?.setSelection(advancedTypeList.indexOf(viewModel.entity.advancedSerializeSystemType))
            fragmentSerializeBinding?.normalSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                    // Maps the chosen label back to its enum by comparing strings, so each system
                    // type needs a distinct label.
                    viewModel.entity.normalSerializeSystemType = SerializeSystemType.entries.first { convertSerialTypeToString(it) == normalTypeStringList[p2] }
                    presenter.serializeEntityDidUpdate(viewModel.entity)
                }
                override fun onNothingSelected(p0: AdapterView<*>?) {
                }
            }
            viewAdvancedSerializeBinding?.advanceSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                    viewModel.entity.advancedSerializeSystemType =SerializeSystemType.entries.first { convertSerialTypeToString(it) == advancedTypeStringList[p2] }
                    presenter.serializeEntityDidUpdate(viewModel.entity)
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }
            }
            // Only a stored arrange choice is applied here; while it is still null,
            // updateRearrange sets the default.
            viewModel.entity.isArrangeZShapeCheckBox?.let {
                fragmentSerializeBinding?.arrangeZShapeCheckBox?.isChecked = it
                checkAndHandleDataLimit(viewModel.entity.normalSerializeProperty.count * viewModel.entity.advancedSerializeProperty.count)
                updateSerializeOrientation()
            }
        }
    }

    /**
     * Returns null when the fragment has no context, which yields a null label in the dropdown
     * lists.
     */
    private fun convertSerialTypeToString(type: SerializeSystemType): String? {
        return when (type) {
            SerializeSystemType.OctalNumberSystem -> context?.getString(R.string.octet)
            SerializeSystemType.DecimalSystem -> context?.getString(R.string.alphanumeric)
            SerializeSystemType.Hexadecimal -> context?.getString(R.string.hex)
        }
    }

    /**
     * The advanced count box is shown only for the Advanced type; Simultaneous hides it and its
     * step picker then follows the normal count.
     */
    private fun updateAdvancedSerializeCountViewStatus() {
        viewAdvancedSerializeBinding?.advancedSerializeCountFrameLayout?.visibility =
            if (viewModel.entity.serializeType == SerializeType.Advanced) View.VISIBLE
            else View.GONE
        updateSerializeIncrementedByLayoutEnabled()
    }

    /**
     * Presenter callback after range edits. The entity is replaced as a whole, and the whole form
     * is redrawn from it.
     */
    override fun updateSerializeRange(entity: SerializeEntity) {
        viewModel.entity = entity
        fragmentSerializeBinding?.arrangeLayout?.visibility =
            if(entity.serializeOrientation == SerializeOrientation.Vertical && isRearrangementEnabled) View.VISIBLE
            else View.GONE
        updateSerializeRangeView()
    }

    /**
     * The vertical list takes the flat list. The horizontal preview is rebuilt from scratch with
     * the items split into columnNumber columns.
     */
    override fun updateSerializePreviewText(previewTextList: List<String>, columnNumber: Int) {
        serializePreviewAdapter.submitList(previewTextList)
        // update horizontal spreadsheet
        fragmentSerializeBinding?.serializePreviewLayout?.removeAllViews()
        // Without a context the horizontal preview stays empty, since the old views were already
        // removed.
        context?.applicationContext?.let { context ->
            val dataInHorizon = distributeDataIntoColumns(previewTextList, columnNumber)
            val recyclerView = CustomRecyclerView(context)
            val serializePreviewHorizontalAdapter = SerializePreviewHorizontalAdapter()
            serializePreviewHorizontalAdapter.submitList(dataInHorizon)
            recyclerView.setAdapter(serializePreviewHorizontalAdapter)
            // Set the direction to HORIZONTAL
            recyclerView.setOrientation(LinearLayoutManager.HORIZONTAL)
            //Set margin for RecyclerView
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.marginStart = resources.getDimensionPixelSize(R.dimen.dimen_16dp)
            params.marginEnd = resources.getDimensionPixelSize(R.dimen.general_content_end_padding)
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.general_content_bottom_padding)
            fragmentSerializeBinding?.serializePreviewLayout?.addView(recyclerView, params)
        }
    }

    /**
     * Deals items round-robin into columns, e.g. 5 items in 2 columns gives [[1st, 3rd, 5th],
     * [2nd, 4th]]. The loop stops once the item at index DATA_LIMIT has been placed.
     */
    private fun distributeDataIntoColumns(previewTextList: List<String>, columnNumber: Int): List<List<String>> {
        val dataInHorizon = mutableListOf<MutableList<String>>()
        for (i in 0 until columnNumber) {
            dataInHorizon.add(mutableListOf())
        }
        for ((index, string) in previewTextList.withIndex()) {
            dataInHorizon[index % columnNumber].add(string)
            // limit to 10000
            if(index == DATA_LIMIT) {
                break
            }
        }
        return dataInHorizon
    }

    /**
     * Rearranging is offered only for terminal blocks, breaker boxes, patch panels and faceplates;
     * each gets the shared label with its type name filled in.
     */
    override fun updateRearrange(type: Cable.CableType) {
        isRearrangementEnabled = true
        when(type) {
            Cable.CableType.TERMINAL_BLOCK -> {
                val cableString =context?.getString(R.string.terminal_block)
                fragmentSerializeBinding?.arrangeZShapeCheckBox?.text = context?.getString(R.string.rearrange_data_layout)?.replace(typeStrKey, cableString ?: "")
            }
            Cable.CableType.BREAKER_BOX -> {
                val cableString =context?.getString(R.string.breaker_box)
                fragmentSerializeBinding?.arrangeZShapeCheckBox?.text = context?.getString(R.string.rearrange_data_layout)?.replace(typeStrKey, cableString ?: "")
            }
            Cable.CableType.PATCH_PANEL -> {
                val cableString =context?.getString(R.string.patch_panel)
                fragmentSerializeBinding?.arrangeZShapeCheckBox?.text = context?.getString(R.string.rearrange_data_layout)?.replace(typeStrKey, cableString ?: "")
            }
            Cable.CableType.FACE_PLATE -> {
                val cableString =context?.getString(R.string.faceplate)
                fragmentSerializeBinding?.arrangeZShapeCheckBox?.text = context?.getString(R.string.rearrange_data_layout)?.replace(typeStrKey, cableString ?: "")
            }
            else -> {
                isRearrangementEnabled = false
            }
        }
        // A choice already stored in the entity wins. Otherwise the box defaults to checked
        // exactly when rearranging is available, and that default is stored.
        viewModel.entity.isArrangeZShapeCheckBox?.let {
            fragmentSerializeBinding?.arrangeZShapeCheckBox?.isChecked = it
        } ?: run {
            viewModel.entity.isArrangeZShapeCheckBox = isRearrangementEnabled
            fragmentSerializeBinding?.arrangeZShapeCheckBox?.isChecked = isRearrangementEnabled
        }
        fragmentSerializeBinding?.arrangeLayout?.visibility =
            if (!isRearrangementEnabled) View.GONE
            else View.VISIBLE
        updateSerializeOrientation()
    }

    /**
     * Horizontal is shown only when the Z-shape box is checked and the entity is Vertical; every
     * other case, including an entity that is already Horizontal, shows Vertical. Only the preview
     * changes, never the entity's orientation.
     */
    private fun updateSerializeOrientation() {
        var serializeOrientation = viewModel.entity.serializeOrientation
        if(fragmentSerializeBinding?.arrangeZShapeCheckBox?.isChecked == true
           && viewModel.entity.serializeOrientation == SerializeOrientation.Vertical) {
            serializeOrientation = SerializeOrientation.Horizontal
        }
        else {
            serializeOrientation = SerializeOrientation.Vertical
        }
        // The cast throws if the preview label's parent does not use margin layout params.
        val params =
            fragmentSerializeBinding?.serializePreviewTextView?.layoutParams as ViewGroup.MarginLayoutParams
        // Vertical shows the list view and Horizontal the column layout, each with its own start
        // margin for the preview label.
        when (serializeOrientation) {
            SerializeOrientation.Vertical -> {
                 fragmentSerializeBinding?.serializePreviewListView?.visibility = View.VISIBLE
                 fragmentSerializeBinding?.serializePreviewLayout?.visibility = View.GONE
                 val viewResources = view?.context?.resources
                 viewResources?.let {
                     params.marginStart = it.getDimensionPixelSize(R.dimen.general_content_key_line_start_padding)
                 }
            }
            SerializeOrientation.Horizontal -> {
                 fragmentSerializeBinding?.serializePreviewListView?.visibility = View.GONE
                 fragmentSerializeBinding?.serializePreviewLayout?.visibility = View.VISIBLE
                 val viewResources = view?.context?.resources
                 viewResources?.let {
                     params.marginStart = it.getDimensionPixelSize(R.dimen.dimen_16dp)
                 }
            }
            else -> {}
        }
        fragmentSerializeBinding?.serializePreviewTextView?.layoutParams = params
        serializePreviewAdapter.serializeOrientation = serializeOrientation
    }

    /**
     * Returns while the fragment is not yet STARTED; once past that, it syncs the advanced range,
     * flag and type with the switch and pushes the entity.
     */
    private fun handleSerializationAdditionalSwitchChange() {
        when (lifecycle.currentState) {
            Lifecycle.State.DESTROYED, Lifecycle.State.INITIALIZED, Lifecycle.State.CREATED -> return
            else -> {
                updateAdvancedSerializeLayoutVisibility()
                if(fragmentSerializeBinding?.serializationAdditionalSwitch?.isChecked == true) {
                    // start == end means no advanced range was chosen yet, so a default range is
                    // computed.
                    if (viewModel.entity.advancedSerializeProperty.textRangeStart == viewModel.entity.advancedSerializeProperty.textRangeEnd) {
                        val initialRange = viewModel.entity.calcAdvancedSerializeInitialRange(false)
                        viewModel.entity.advancedSerializeProperty.textRangeStart =
                            initialRange.first
                        viewModel.entity.advancedSerializeProperty.textRangeEnd =
                            initialRange.last
                    }

                }
                else {
                    // Switching off clears the advanced range, so the next switch-on computes a
                    // new default.
                    viewModel.entity.advancedSerializeProperty.textRangeStart = 0
                    viewModel.entity.advancedSerializeProperty.textRangeEnd = 0
                }
                viewModel.entity.isAdvancedSerialize = fragmentSerializeBinding?.serializationAdditionalSwitch?.isChecked
                viewModel.entity.serializeType = serializeType
                updateSerializeRangeView()
                updateAdvancedSerializeCountViewStatus()
                presenter.serializeEntityDidUpdate(viewModel.entity)
            }
        }
    }

    /**
     * Resets all four pickers and the matching entity fields to SerializeCountMin, then refreshes
     * which step pickers are enabled.
     */
    fun initializeDefaultValues() {
        fragmentSerializeBinding?.countLayout?.value = SerializeCountMin
        fragmentSerializeBinding?.incrementedByLayout?.value = SerializeCountMin
        viewAdvancedSerializeBinding?.advancedSerializeCountLayout?.value = SerializeCountMin
        viewAdvancedSerializeBinding?.advancedSerializeIncrementedByLayout?.value = SerializeCountMin
        viewModel.entity.normalSerializeProperty.count = SerializeCountMin
        viewModel.entity.normalSerializeProperty.incrementedBy = SerializeCountMin
        viewModel.entity.advancedSerializeProperty.count = SerializeCountMin
        viewModel.entity.advancedSerializeProperty.incrementedBy = SerializeCountMin
        updateSerializeIncrementedByLayoutEnabled()
    }

    /**
     * A step only matters when more than one item is made, so each step picker is disabled while
     * its count is SerializeCountMin. Without the advanced count box, the advanced step follows
     * the normal count.
     */
    private fun updateSerializeIncrementedByLayoutEnabled() {
        fragmentSerializeBinding?.incrementedByLayout?.setViewEnabled(!(fragmentSerializeBinding?.countLayout?.value == SerializeCountMin))
        val isAdvancedCountAvailable: Boolean =
            if(isEnableAdvancedCount)
                viewAdvancedSerializeBinding?.advancedSerializeCountLayout?.value != SerializeCountMin
            else
                fragmentSerializeBinding?.countLayout?.value != SerializeCountMin
        viewAdvancedSerializeBinding?.advancedSerializeIncrementedByLayout?.setViewEnabled(isAdvancedCountAvailable)
    }

    // returns false and ends the screen when the resulting data would reach DATA_LIMIT
    private fun checkAndHandleDataLimit(additionalDataCount: Int): Boolean {
        // Counts cells as rows and columns of the owner's data, so the limit takes the existing
        // table into account.
        val (rowCount, colCount) = fetchRowAndColumnCount()
        when(viewModel.entity.serializeOrientation) {
            SerializeOrientation.Vertical -> {
                // Z-shape arranging counts only the new cells. Otherwise each column is filled
                // from the starting row, e.g. 3 columns, start row 5, 3000 cells gives 9015 (kept)
                // and 3400 gives 10215 (ends the screen).
                val validCount = if(viewModel.entity.isArrangeZShapeCheckBox == true) additionalDataCount else colCount * (additionalDataCount + navArgs.cellPosition.row)
                if(validCount >= DATA_LIMIT) {
                    presenter.router?.showLoadDatabaseFailedMessageAndEndFragment()
                    // The entity is still pushed to the presenter on the failing path, before
                    // false is returned.
                    presenter.serializeEntityDidUpdate(viewModel.entity)
                    return false
                }
            }
            SerializeOrientation.Horizontal -> {
                // Horizontal fills each row from the starting column, so the row count multiplies
                // the new cells plus that column offset.
                if(rowCount * (additionalDataCount + navArgs.cellPosition.column) >= DATA_LIMIT) {
                    presenter.router?.showLoadDatabaseFailedMessageAndEndFragment()
                    presenter.serializeEntityDidUpdate(viewModel.entity)
                    return false
                }
            }
            else -> {}
        }
        return true
    }

    /**
     * A null anywhere in the owner chain gives (1, 1); an empty data list gives 0 rows and 1
     * column.
     */
    private  fun fetchRowAndColumnCount(): Pair<Int,Int> {
        val database = presenter.interaction?.owner?.get()?.document?.database
        val data = database?.createData()
        return Pair(data?.size ?: 1, data?.getOrNull(0)?.size ?: 1)
    }
}
