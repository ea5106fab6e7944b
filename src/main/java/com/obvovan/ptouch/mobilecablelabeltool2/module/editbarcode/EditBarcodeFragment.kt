/*
 * Runs the bottom-sheet dialog that edits one barcode, whose kind comes from the navigation
 * argument type and fixes the layout, the visible parts and the entity built for the whole
 * session. onCreateView inflates the type's layout and keeps bindings only for the parts it
 * contains; onViewCreated assembles the module, adds ECC tabs and calls presenter.onCreate. The
 * presenter then drives the view through setupViews, updateBarcodeData, updateMergeFieldList and
 * updateDoneButtonState. From then on every edit rebuilds an EditBarcodeEntity from the current
 * widget state and sends it to the presenter, and Done sends it with the chosen merge field name.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editbarcode

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.obvovan.ptouch.lbxwrapper.DataMatrixProperties
import com.obvovan.ptouch.lbxwrapper.QRCodeProperties
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogBarcodeBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DividerBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartBarcodeCheckDigitsBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartBarcodeEccLevelBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartBarcodeHintBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartBarcodeInputBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartBarcodeMergeFieldBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartBarcodeShowCharactersBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartBarcodeTypeBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewBarcodeCode128Binding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewBarcodeCode39Binding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewBarcodeDataMatrixBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewBarcodeEan128Binding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewBarcodeEan13Binding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewBarcodeQrCodeBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.isEditable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.setLandscapeDialogStyle
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject.BarcodeInsertType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout

/**
 * Holds no barcode state of its own: the properties below read and write the widgets directly, so
 * their values exist only while a view is attached, and each getter falls back to a default when
 * its part binding is null.
 */
class EditBarcodeFragment : BottomSheetDialogFragment(), EditBarcodeContracts.PresentionCallback, FragmentExtension {

    /**
     * Scoped with viewModels, so the presenter survives configuration changes while this
     * fragment's views and bindings are recreated.
     */
    override val presenter: EditBarcodeContracts.Presention by viewModels<EditBarcodePresenter>()

    /**
     * Part bindings stay null when the layout for the current type does not include that part, so
     * all access below goes through safe calls and silently does nothing for absent parts.
     */
    private var dialogBarcodeBinding: DialogBarcodeBinding? = null
    private var partBarcodeCheckDigitsBinding: PartBarcodeCheckDigitsBinding? = null
    private var partBarcodeEccLevelBinding: PartBarcodeEccLevelBinding? = null
    private var partBarcodeHintBinding: PartBarcodeHintBinding? = null
    private var partBarcodeInputBinding: PartBarcodeInputBinding? = null
    private var partBarcodeMergeFieldBinding: PartBarcodeMergeFieldBinding? = null
    private var partBarcodeShowCharactersBinding: PartBarcodeShowCharactersBinding? = null
    private var partBarcodeTypeBinding: PartBarcodeTypeBinding? = null
    private var dividerBinding: DividerBinding? = null

    /**
     * The type in these arguments decides the layout, the entity kind and the limits for the whole
     * life of the fragment.
     */
    private val args: EditBarcodeFragmentArgs by navArgs()

    /**
     * Resolves to the spinner's selected field only while the merge-field row is shown; when it is
     * hidden, or the selection is not a String, the localized "none" separator string is returned,
     * which other code compares against to mean that no field is linked.
     */
    private val mergeName: String
        get() = partBarcodeMergeFieldBinding?.barcodeAssignLayout?.let {
            if (it.visibility == View.VISIBLE) {
                partBarcodeMergeFieldBinding?.barcodeAssignSpinner?.selectedItem as? String
            } else {
                null
            } }
            ?: BrApplication.instance.getString(R.string.separator_none)

    /**
     * Reads and writes the edit text directly; writing goes through setText, so the input filters
     * currently on the view apply to the new value.
     */
    private var data: String
        get() = partBarcodeInputBinding?.barcodeDataEditText?.text?.toString() ?: ""
        set(value) {
            partBarcodeInputBinding?.barcodeDataEditText?.setText(value)
        }

    /**
     * False for QR Code and Data Matrix, whose layouts have no show-characters part.
     */
    private var showCharacters: Boolean
        get() = partBarcodeShowCharactersBinding?.showCharactersCheckBox?.isChecked ?: false
        set(value) {
            partBarcodeShowCharactersBinding?.showCharactersCheckBox?.isChecked = value
        }

    /**
     * Only CODE39 binds the check-digit part, so for every other type this reads false and writes
     * are dropped.
     */
    private var checkDigits: Boolean
        get() = partBarcodeCheckDigitsBinding?.checkDigitsCheckBox?.isChecked ?: false
        set(value) {
            partBarcodeCheckDigitsBinding?.checkDigitsCheckBox?.isChecked = value
        }

    /**
     * Tabs are added in ECCLevel.entries order in onViewCreated, so a tab position equals an
     * ordinal; with no tab selected the position is -1, valueFromIndex gives null and the level
     * falls back to M.
     */
    private var eccLevel: QRCodeProperties.ECCLevel
        get() = partBarcodeEccLevelBinding?.eccLevelTapLayout?.let {
            QRCodeProperties.ECCLevel.valueFromIndex(it.selectedTabPosition)
        } ?: QRCodeProperties.ECCLevel.M
        set(value) {
            // Selection goes through the TabLayout, so when listeners are registered this also
            // fires onTabSelected and reports the new state to the presenter.
            partBarcodeEccLevelBinding?.eccLevelTapLayout?.selectTab(partBarcodeEccLevelBinding?.eccLevelTapLayout?.getTabAt(value.ordinal))
        }

    /**
     * Parses the selector's shown text back through the localized titles; text that matches no
     * title falls back to Model1.
     */
    private var qrcodeModel: QRCodeProperties.QRCodeModel
        get() = partBarcodeTypeBinding?.barcodeModelTypeSelector?.let {
            QRCodeProperties.QRCodeModel.valueFromTitle(it.text.toString())
        } ?: QRCodeProperties.QRCodeModel.Model1
        set(value) {
            partBarcodeTypeBinding?.barcodeModelTypeSelector?.setText(value.title,false)
        }

    /**
     * Shares the same selector view as qrcodeModel; only one of the two is meaningful, chosen by
     * the type, and unmatched text falls back to ECC200Square.
     */
    private var dataMatrixModel: DataMatrixProperties.DataMatrixModel
        get() = partBarcodeTypeBinding?.barcodeModelTypeSelector?.let {
            DataMatrixProperties.DataMatrixModel.valueFromTitle(it.text.toString())
        } ?: DataMatrixProperties.DataMatrixModel.ECC200Square
        set(value) {
            partBarcodeTypeBinding?.barcodeModelTypeSelector?.setText(value.title,false)
        }

    /**
     * Limits come from integer resources per linear type; the two 2D types give 0, and the helper
     * text that shows this value is built only when the type's isVisibleDigitText is true.
     */
    private val maxDataLength: Int
        get() = when (args.type) {
            BarcodeInsertType.CODE39 -> this.resources.getInteger(R.integer.barcode_max_data_length_code39)
            BarcodeInsertType.CODE128 -> this.resources.getInteger(R.integer.barcode_max_data_length_code128)
            BarcodeInsertType.EAN128 -> this.resources.getInteger(R.integer.barcode_max_data_length_ean128)
            BarcodeInsertType.EAN13 -> this.resources.getInteger(R.integer.barcode_max_data_length_ean13)
            BarcodeInsertType.QRCode -> 0
            BarcodeInsertType.DataMatrix -> 0
        }

    /**
     * Snapshot of the filters setupViews put on the edit text, kept so updateBarcodeData can
     * restore them after clearing them for non-editable data.
     */
    private var editTextFilters: Array<InputFilter> = emptyArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialogBarcodeBinding = DialogBarcodeBinding.inflate(inflater, container, false)
        // Inflates with attachToParent true into the dialog's content container, so only the root
        // of the outer dialog layout is returned; each branch copies out just the part bindings
        // its layout defines.
        when (args.type) {
            BarcodeInsertType.CODE39 -> {
                val bind = ViewBarcodeCode39Binding.inflate(inflater, dialogBarcodeBinding?.content, true)
                partBarcodeCheckDigitsBinding = bind.partBarcodeCheckDigits
                partBarcodeHintBinding = bind.partBarcodeHint
                partBarcodeInputBinding = bind.partBarcodeInput
                partBarcodeMergeFieldBinding = bind.partBarcodeMergeField
                partBarcodeShowCharactersBinding = bind.partBarcodeShowCharacters
            }
            BarcodeInsertType.CODE128 -> {
                val bind = ViewBarcodeCode128Binding.inflate(inflater, dialogBarcodeBinding?.content, true)
                partBarcodeHintBinding = bind.partBarcodeHint
                partBarcodeInputBinding = bind.partBarcodeInput
                partBarcodeMergeFieldBinding = bind.partBarcodeMergeField
                partBarcodeShowCharactersBinding = bind.partBarcodeShowCharacters
            }
            BarcodeInsertType.EAN128 -> {
                val bind = ViewBarcodeEan128Binding.inflate(inflater, dialogBarcodeBinding?.content, true)
                partBarcodeHintBinding = bind.partBarcodeHint
                partBarcodeInputBinding = bind.partBarcodeInput
                partBarcodeMergeFieldBinding = bind.partBarcodeMergeField
                partBarcodeShowCharactersBinding = bind.partBarcodeShowCharacters
            }
            BarcodeInsertType.EAN13 -> {
                val bind = ViewBarcodeEan13Binding.inflate(inflater, dialogBarcodeBinding?.content, true)
                partBarcodeHintBinding = bind.partBarcodeHint
                partBarcodeInputBinding = bind.partBarcodeInput
                partBarcodeMergeFieldBinding = bind.partBarcodeMergeField
                partBarcodeShowCharactersBinding = bind.partBarcodeShowCharacters
            }
            BarcodeInsertType.QRCode -> {
                val bind = ViewBarcodeQrCodeBinding.inflate(inflater, dialogBarcodeBinding?.content, true)
                partBarcodeHintBinding = bind.partBarcodeHint
                partBarcodeInputBinding = bind.partBarcodeInput
                partBarcodeMergeFieldBinding = bind.partBarcodeMergeField

                partBarcodeTypeBinding = bind.partBarcodeType
                dividerBinding = bind.divider
                partBarcodeEccLevelBinding = bind.partBarcodeEccLevel
            }
            BarcodeInsertType.DataMatrix -> {
                val bind = ViewBarcodeDataMatrixBinding.inflate(inflater, dialogBarcodeBinding?.content, true)
                partBarcodeHintBinding = bind.partBarcodeHint
                partBarcodeInputBinding = bind.partBarcodeInput
                partBarcodeMergeFieldBinding = bind.partBarcodeMergeField

                partBarcodeTypeBinding = bind.partBarcodeType
                dividerBinding = bind.divider
            }
        }
        return dialogBarcodeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null bundle means a first creation and the module is assembled from scratch; otherwise
        // it is reassembled for the retained presenter.
        if (savedInstanceState == null) {
            EditBarcodeRouter.assembleModule(this)
        } else {
            EditBarcodeRouter.reassembleModule(this)
        }
        // Tabs are created before presenter.onCreate, so the eccLevel setter can find a tab by
        // ordinal when the presenter later calls setupViews.
        partBarcodeEccLevelBinding?.eccLevelTapLayout?.let { layout ->
            EntriesMappings.eccLevelEntries.map { it.title }.forEach { title ->
                layout.addTab(layout.newTab().apply {this.text = title })
            }
        }
        presenter.onCreate(args.type)
    }

    override fun onResume() {
        // Applied before super.onResume so the landscape dialog style is in place when the dialog
        // resumes.
        this.setLandscapeDialogStyle()
        super.onResume()
        // Only QR Code and Data Matrix layouts bind the type selector, so for linear types this
        // whole block is skipped; the adapter and hint are set again on every resume.
        partBarcodeTypeBinding?.barcodeModelTypeSelector?.let { autoComplete ->
            val items = when (args.type) {
                BarcodeInsertType.CODE39,
                BarcodeInsertType.CODE128,
                BarcodeInsertType.EAN128,
                BarcodeInsertType.EAN13 -> emptyList<String>()
                BarcodeInsertType.QRCode -> {
                    partBarcodeTypeBinding?.labelWidthSelectorInputLayout?.hint = getString(R.string.barcode_qr_type)
                    EntriesMappings.qrCodeModelEntries.map { it.title }
                }
                BarcodeInsertType.DataMatrix -> {
                    partBarcodeTypeBinding?.labelWidthSelectorInputLayout?.hint = getString(R.string.barcode_datamatrix_type)
                    EntriesMappings.dataMatrixModelEntries.map { it.title }
                }
            }
            // The adapter holds the same localized titles that valueFromTitle matches, which keeps
            // the selector text and the model lookup in step.
            autoComplete.setAdapter(
                ArrayAdapter(requireContext(), R.layout.part_dropdown_item, items)
            )
        }
    }

    /**
     * The fragment can outlive its view, so every binding is dropped here to avoid holding
     * destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        dialogBarcodeBinding = null
        partBarcodeCheckDigitsBinding = null
        partBarcodeEccLevelBinding = null
        partBarcodeHintBinding = null
        partBarcodeInputBinding = null
        partBarcodeMergeFieldBinding = null
        partBarcodeShowCharactersBinding = null
        partBarcodeTypeBinding = null
        dividerBinding = null
    }

    /**
     * Called once at the end of setupViews, after the initial values are written, so filling the
     * widgets does not fire these callbacks; setupViews reports the initial state itself.
     */
    private fun setupListeners() {
        dialogBarcodeBinding?.toolbar?.setNavigationOnClickListener {
            this@EditBarcodeFragment.safePopBackStack()
        }
        dialogBarcodeBinding?.toolbar?.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.done -> {
                    doneButtonDidTap()
                    true
                }
                else -> false
            }
        }
        partBarcodeInputBinding?.barcodeDataEditText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {}
            // Fires on every change to the text, including each keystroke, and sends a fresh
            // entity built from all current fields, not just the text.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                presenter.barcodeStateDidChange(createBarcodeEntity())

            }
        })

        // Gaining focus reports the current state; losing it hides the soft keyboard.
        partBarcodeInputBinding?.barcodeDataEditText?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                presenter.barcodeStateDidChange(createBarcodeEntity())
            } else {
                val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

        // Tapping the toolbar or the type selector clears focus from the data field, which runs
        // the focus listener above and hides the keyboard.
        dialogBarcodeBinding?.toolbar?.setOnClickListener {
            partBarcodeInputBinding?.barcodeDataEditText?.clearFocus()
        }

        partBarcodeTypeBinding?.barcodeModelTypeSelector?.setOnClickListener {
            partBarcodeInputBinding?.barcodeDataEditText?.clearFocus()
        }

        partBarcodeTypeBinding?.barcodeModelTypeSelector?.setOnItemClickListener { parent, view, position, id ->
            if (args.type == BarcodeInsertType.QRCode) {
                updateEccLevelTabState()
            }
            presenter.barcodeStateDidChange(createBarcodeEntity())
        }

        partBarcodeEccLevelBinding?.eccLevelTapLayout?.addOnTabSelectedListener( object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                presenter.barcodeStateDidChange(createBarcodeEntity())
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {}
            override fun onTabReselected(p0: TabLayout.Tab?) {}
        })
    }

    /**
     * Length shown in the counter; EAN128 leaves out parentheses, so data "(01)1234" counts 6
     * rather than 8.
     */
    private fun textCount(): Int {
        return when (args.type) {
            BarcodeInsertType.CODE39,
            BarcodeInsertType.CODE128,
            BarcodeInsertType.EAN13,
            BarcodeInsertType.QRCode,
            BarcodeInsertType.DataMatrix -> data.count()
            BarcodeInsertType.EAN128 ->
                data.filterNot { arrayOf('(', ')').contains(it) }
                    .count()
        }
    }

    /**
     * Besides toggling Done, rewrites the counter as "count / max", for example "6 / " followed by
     * the EAN128 limit for "(01)1234", or clears it for types whose isVisibleDigitText is false.
     */
    override fun updateDoneButtonState(isEnabled: Boolean) {
        dialogBarcodeBinding?.toolbar?.menu?.findItem(R.id.done)?.isEnabled = isEnabled
        partBarcodeInputBinding?.barcodeDataInputLayout?.helperText =
            when (args.type.isVisibleDigitText) {
                true -> "${textCount()} / $maxDataLength"
                false -> ""
            }
    }

    /**
     * Shows the merge-field row only when there is more than one entry; with zero or one entry it
     * is hidden and the method returns before touching the edit text or the Done item.
     */
    override fun updateMergeFieldList(fieldList: List<String>, selectedFieldName: String) {
        partBarcodeMergeFieldBinding?.barcodeAssignLayout?.visibility =
                if (fieldList.size > 1)
                    View.VISIBLE
                else
                    View.GONE
        if (fieldList.size <= 1) {
            return
        }
        // Typing is allowed only while the chosen field is the "none" separator; a linked field
        // supplies the data instead.
        partBarcodeInputBinding?.barcodeDataEditText?.isEnabled =
                selectedFieldName == BrApplication.instance.getString(R.string.separator_none)
        val context = context
        if (context != null) {
            val adapter = ArrayAdapter(
                    context,
                R.layout.part_dropdown_item,
                    fieldList)
            partBarcodeMergeFieldBinding?.barcodeAssignSpinner?.adapter = adapter
            // The selection is looked up by name in the given list, so the names must match the
            // list entries exactly.
            val selectedFieldPos = fieldList.indexOf(selectedFieldName)
            partBarcodeMergeFieldBinding?.barcodeAssignSpinner?.setSelection(selectedFieldPos)

            partBarcodeMergeFieldBinding?.barcodeAssignSpinner?.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                                p0: AdapterView<*>?,
                                p1: View?,
                                p2: Int,
                                p3: Long
                        ) {
                            // Reports the name at the chosen position back to the presenter, which
                            // may then push new data through updateBarcodeData.
                            presenter.fieldItemDidTap(fieldList[p2])
                        }

                        override fun onNothingSelected(p0: AdapterView<*>?) {}
                    }
            // Done is enabled only when a real field is linked, which overrides whatever
            // updateDoneButtonState set before; mergeName reads the spinner selection made just
            // above.
            dialogBarcodeBinding?.toolbar?.menu?.findItem(R.id.done)?.isEnabled =
                    mergeName != BrApplication.instance.getString(R.string.separator_none)
        }
    }

    override fun updateBarcodeData(data: String, isEditable: Boolean) {
        // Android input filters also run on setText, so they are removed for non-editable data to
        // store the given value unchanged, and the cached filters are put back for editable data.
        if (!isEditable) {
            partBarcodeInputBinding?.barcodeDataEditText?.filters = arrayOf()
        } else {
            partBarcodeInputBinding?.barcodeDataEditText?.filters = editTextFilters
        }
        this.data = data
        partBarcodeInputBinding?.barcodeDataEditText?.isEnabled = isEditable
        // A non-editable value comes from elsewhere rather than from typing, so Done is enabled
        // for it.
        if (!isEditable) {
            dialogBarcodeBinding?.toolbar?.menu?.findItem(R.id.done)?.isEnabled = true
        }
    }

    private fun doneButtonDidTap() {
        presenter.doneButtonDidTap(createBarcodeEntity(),mergeName)
    }

    /**
     * Builds the entity for the current type from the widget-backed properties; the fields of each
     * entity kind match what that type's layout can show.
     */
    private fun createBarcodeEntity(): EditBarcodeEntity {
        return when (args.type) {
            BarcodeInsertType.CODE39 -> EditBarcodeEntity.Code39Entity(data, showCharacters, checkDigits)
            BarcodeInsertType.CODE128 -> EditBarcodeEntity.Code128Entity(data, showCharacters)
            BarcodeInsertType.EAN13 -> EditBarcodeEntity.EAN13Entity(data, showCharacters)
            BarcodeInsertType.EAN128 -> EditBarcodeEntity.EAN128Entity(data, showCharacters)
            BarcodeInsertType.QRCode -> EditBarcodeEntity.QrCodeEntity(data, qrcodeModel, eccLevel)
            // Data Matrix data is encoded to bytes and decoded back, both with Kotlin's default
            // UTF-8.
            BarcodeInsertType.DataMatrix -> EditBarcodeEntity.DataMatrixEntity(String(data.toByteArray()), dataMatrixModel)
        }
    }

    /**
     * Applies the presenter's initial view data: titles and hints first, then input type and
     * filters, then the entity's values, then one state report, and last the listeners.
     */
    override fun setupViews(barcodeViewData: EditBarcodeViewData) {
        val barcodeEntity = barcodeViewData.barcodeEntity
        dialogBarcodeBinding?.toolbar?.title = getString(args.type.stringRes)
        partBarcodeHintBinding?.availableCharactersView?.text = "${getString(R.string.barcode_characters)} ${getString(args.type.availableCharTextRes)}"
        // The digit-range hint uses barcodeRangeText below, which is empty for QR Code and Data
        // Matrix.
        partBarcodeHintBinding?.digitsView?.text = "${getString(R.string.barcode_number_of_digits)} ${args.type.barcodeRangeText}"

        partBarcodeHintBinding?.digitsView?.isVisible = args.type.isVisibleDigitText
        partBarcodeHintBinding?.availableCharactersView?.isVisible = false
        // The exceptions line is shown only when the type supplies text for it; otherwise its
        // visibility is left as the layout defines it.
        args.type.availableCharTextExceptionsForArabic?.let { text ->
            partBarcodeHintBinding?.availableCharactersExceptionsView?.text = text
            partBarcodeHintBinding?.availableCharactersExceptionsView?.isVisible = true
        }

        partBarcodeInputBinding?.barcodeDataEditText?.inputType = args.type.inputType
        // Enables the input layout from the presenter's link state, apart from the edit text's own
        // enabled flag set by updateBarcodeData and updateMergeFieldList.
        partBarcodeInputBinding?.barcodeDataInputLayout?.isEnabled = barcodeViewData.linkState.isEditable()
        // CODE39 also gets AllCaps, ahead of the data check, so lowercase input is stored in upper
        // case.
        partBarcodeInputBinding?.barcodeDataEditText?.filters = when (args.type) {
            BarcodeInsertType.CODE39 -> arrayOf(
                    InputFilter.AllCaps(),
                    barcodeViewData.inputFilter
            )
            else -> arrayOf(barcodeViewData.inputFilter)
        }
        // The filters are read back from the view so that updateBarcodeData can restore exactly
        // this set later.
        partBarcodeInputBinding?.barcodeDataEditText?.filters?.let { editTextFilters = it }

        when (barcodeEntity) {
            is EditBarcodeEntity.Code39Entity -> {
                data = barcodeEntity.data
                showCharacters = barcodeEntity.showChar
                checkDigits = barcodeEntity.enableCheckDigit
            }
            is EditBarcodeEntity.Code128Entity -> {
                data = barcodeEntity.data
                showCharacters = barcodeEntity.showChar
            }
            is EditBarcodeEntity.EAN13Entity -> {
                data = barcodeEntity.data
                showCharacters = barcodeEntity.showChar
            }
            is EditBarcodeEntity.EAN128Entity -> {
                data = barcodeEntity.data
                showCharacters = barcodeEntity.showChar
            }
            is EditBarcodeEntity.QrCodeEntity -> {
                data = barcodeEntity.data
                qrcodeModel = barcodeEntity.model
                eccLevel = barcodeEntity.eccLevel
                // Called after both model and level are set, so a stored H level with a Micro
                // model is moved to Q at load time.
                updateEccLevelTabState()
            }
            is EditBarcodeEntity.DataMatrixEntity -> {
                data = barcodeEntity.data
                dataMatrixModel = barcodeEntity.model
            }
            else -> {}
        }
        // Sends one state report now, because the listeners that would otherwise report changes
        // are registered only on the next line.
        presenter.barcodeStateDidChange(createBarcodeEntity())
        setupListeners()
    }

    /**
     * H is available only when model type is not Micro.
     * If H selected and selecting model type Micro, select Q level
     */
    private fun updateEccLevelTabState() {
        // Reaches the H tab's view through the TabLayout's first child, its tab strip; if there is
        // no such view the method returns early and the level is left unchanged.
        val eccLevelHPosition = EntriesMappings.eccLevelEntries.indexOf(QRCodeProperties.ECCLevel.H)
        (partBarcodeEccLevelBinding?.eccLevelTapLayout?.children?.first() as? ViewGroup)
            ?.getChildAt(eccLevelHPosition)
            ?.apply {
                this.isEnabled = qrcodeModel != QRCodeProperties.QRCodeModel.MicroQRCode
            }
            ?: run { return }

        if (eccLevel == QRCodeProperties.ECCLevel.H && qrcodeModel == QRCodeProperties.QRCodeModel.MicroQRCode) {
            // Writing the level selects the Q tab, which also reports the change when the tab
            // listener is registered.
            eccLevel = QRCodeProperties.ECCLevel.Q
        }
    }

    /**
     * Entry lists in enum declaration order, used both to build the tabs and dropdowns and to find
     * positions, so a tab or dropdown position lines up with an entry's ordinal.
     */
    internal object EntriesMappings {
        val eccLevelEntries: List<QRCodeProperties.ECCLevel> = QRCodeProperties.ECCLevel.entries
        val qrCodeModelEntries: List<QRCodeProperties.QRCodeModel> = QRCodeProperties.QRCodeModel.entries
        val dataMatrixModelEntries: List<DataMatrixProperties.DataMatrixModel> = DataMatrixProperties.DataMatrixModel.entries
    }

}

/**
 * QRCode.ECCLevel から string 名称に
 * @receiver QRCode.ECCLevel value
 *
 * @return string value
 */
private val QRCodeProperties.ECCLevel.title: String
    get() {
        // Each level maps to its own string resource, and these strings are the ECC tab labels.
        val id =
            when (this) {
                QRCodeProperties.ECCLevel.L -> R.string.barcode_eccl_7
                QRCodeProperties.ECCLevel.M -> R.string.barcode_eccl_15
                QRCodeProperties.ECCLevel.Q -> R.string.barcode_eccl_25
                QRCodeProperties.ECCLevel.H -> R.string.barcode_eccl_30
            }

        return BrApplication.instance.getString(id)
    }

/**
 * level の index から QRCode.ECCLevel を割り出す
 */
fun QRCodeProperties.ECCLevel.Companion.valueFromIndex(index: Int): QRCodeProperties.ECCLevel? {
    // Matches by ordinal, so any index outside the entries, including -1 from a TabLayout with no
    // selection, returns null.
    return QRCodeProperties.ECCLevel.entries.firstOrNull {
        it.ordinal == index
    }
}

/**
 * QRCodeModel　から string 名称を取得
 * @receiver QRCodeModel value
 *
 * @return string value
 */
private val QRCodeProperties.QRCodeModel.title: String
    get() {
        // These strings fill the QR type dropdown and are also what valueFromTitle compares
        // against.
        return when (this) {
            QRCodeProperties.QRCodeModel.Model1 -> BrApplication.instance.getString(R.string.barcode_qr_model1)
            QRCodeProperties.QRCodeModel.Model2 -> BrApplication.instance.getString(R.string.barcode_qr_model2)
            QRCodeProperties.QRCodeModel.MicroQRCode -> BrApplication.instance.getString(R.string.barcode_qr_micro)
        }
    }

/**
 * QRCodeModel から value を取得
 * @param title   model string
 */
private fun QRCodeProperties.QRCodeModel.Companion.valueFromTitle(title: String): QRCodeProperties.QRCodeModel? {
    // Compares against localized titles computed on each call, so only text produced by the title
    // property for the current locale matches; anything else returns null.
    return QRCodeProperties.QRCodeModel.entries.firstOrNull {
        it.title == title
    }
}

/**
 * DataMatrixModel　から string 名称を取得
 * @receiver DataMatrixModel value
 *
 * @return string value
 */
private val DataMatrixProperties.DataMatrixModel.title: String
    get() {
        // Gives the shown name for each Data Matrix model, used in the dropdown and in
        // valueFromTitle.
        return when (this) {
            DataMatrixProperties.DataMatrixModel.ECC200Square -> BrApplication.instance.getString(R.string.barcode_datamatrix_square)
            DataMatrixProperties.DataMatrixModel.ECC200Rectangler -> BrApplication.instance.getString(R.string.barcode_datamatrix_rect)
        }
    }

/**
 * DataMatrixModel から value を取得
 * @param title   model string
 */
private fun DataMatrixProperties.DataMatrixModel.Companion.valueFromTitle(title: String): DataMatrixProperties.DataMatrixModel? {
    // As with the QR lookup, unmatched text returns null and the dataMatrixModel getter falls back
    // to ECC200Square.
    return DataMatrixProperties.DataMatrixModel.entries.firstOrNull {
        it.title == title
    }
}

/**
 * バーコードの種類毎の説明を文字列で返す。
 * @receiver type BarcodeInsertType
 * @return the explain string
 */
val BarcodeInsertType.barcodeRangeText: String
    get() {
        // CODE39, CODE128 and EAN128 share one range string, EAN13 has its own, and every other
        // type gets an empty string.
        var ret = ""
        when (this) {
            BarcodeInsertType.CODE39, BarcodeInsertType.CODE128, BarcodeInsertType.EAN128 ->
                ret =
                    BrApplication.instance
                        .getString(R.string.barcode_range_code)
            BarcodeInsertType.EAN13 ->
                ret =
                    BrApplication.instance.getString(R.string.barcode_range_ean12)
            else -> ret = ""
        }
        return ret
    }
