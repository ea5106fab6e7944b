/*
 * A bottom-sheet dialog lets the user pick a label width from a dropdown, choose between a fixed
 * and an automatic length, and see the current printer, then passes the choice to a presenter. The
 * dialog binding is inflated with the general label-size view nested in its content area, and the
 * getters length, isAutoLength and media read the live widget state from those bindings. When the
 * view is created, the router assembles the module (or reassembles it after recreation), listeners
 * are wired, and presenter.onCreate runs. setupView fills the fields from an entity, onResume
 * rebuilds the width list each time, and onDestroyView clears the bindings so later calls do
 * nothing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.configurelabel

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogLabelSettingBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartLabelLengthBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartLabelWidthBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartPrinterBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.ViewGeneralLabelSizeBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.currentUnitLocaleMediaName
import com.obvovan.ptouch.mobilecablelabeltool2.extension.setLandscapeDialogStyle
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.CategoryLabelWidthManager
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.LabelWidth
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

class ConfigureLabelFragment : BottomSheetDialogFragment(),
    ConfigureLabelContracts.PresentionCallback, CableUtil, FragmentExtension {

    /**
     * These bindings are set in onCreateView and nulled in onDestroyView, and every access uses
     * safe calls, so any callback that runs without a view is a no-op.
     */
    private var dialogLabelSettingBinding: DialogLabelSettingBinding? = null
    private var partPrinterBinding: PartPrinterBinding? = null
    private var viewGeneralLabelSizeBinding: ViewGeneralLabelSizeBinding? = null
    private var partLabelWidthBinding: PartLabelWidthBinding? = null
    private var partLabelLengthBinding: PartLabelLengthBinding? = null
    override var category: TemplateCategory? = null

    override val presenter: ConfigureLabelContracts.Presention
        get() = viewModel

    /**
     * The presenter lives in a ViewModel, so it outlives configuration changes while the views are
     * rebuilt; presenter exposes it through the contract type.
     */
    private val viewModel: ConfigureLabelPresenter by viewModels()
    private val args by navArgs<ConfigureLabelFragmentArgs>()

    /**
     * The address line shows the stored IP only while the printer reports connected; otherwise it
     * shows the not-connected string.
     */
    private fun updatePrinterInfo() {
        dialogLabelSettingBinding?.partPrinter?.apply {
            printerNameTextView.setText(AppPreferences.Printer.printerName)
            if (AppPreferences.Printer.isConnected()) {
                ipAddressTextView.setText(
                    AppPreferences.Printer.IpAddress.value
                )
            } else {
                ipAddressTextView.setText(getString(R.string.not_connect))
            }
            printerImageView.setImageDrawable(
                AppPreferences.Printer.Model.value.image
            )
        }
    }

    /**
     * Parses the length field and converts it from the user's unit to core pixels; a missing field
     * or a null parse result becomes 0 before the conversion.
     */
    private val length: Float
        get() {
            val floatText =
                partLabelLengthBinding?.labelLengthEditText?.text?.toString()?.toFloatInLocale()
                    ?: 0f
            return LengthUnit.convertValueToCorePixel(floatText)
        }

    private val isAutoLength: Boolean
        get() = viewGeneralLabelSizeBinding?.setLengthCheckBox?.isChecked?.not() == true

    /**
     * Turns the displayed width name back into a LabelWidth and falls back to W12 when the
     * selector or its text is absent.
     */
    private val media: LabelWidth
        get() = partLabelWidthBinding?.labelWidthSelector?.text?.toString()?.let {
            LabelWidth.valueFromMediaName(it)
        } ?: LabelWidth.W12

    /**
     * The length field is editable only when a fixed length is chosen; for die-cut media, the
     * checkbox and the whole length row are hidden.
     */
    private fun updateViewState() {
        partLabelLengthBinding?.labelLengthEditText?.isEnabled = !isAutoLength
        viewGeneralLabelSizeBinding?.setLengthCheckBox?.visibility =
            if (media.coreValue.isDiecut) View.GONE else View.VISIBLE
        partLabelLengthBinding?.labelLengthViewItem?.visibility =
            if (media.coreValue.isDiecut) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialogLabelSettingBinding = DialogLabelSettingBinding.inflate(inflater, container, false)
        partPrinterBinding = dialogLabelSettingBinding?.partPrinter
        // Passing true attaches the size view to the dialog's content container; the width and
        // length sub-bindings are then taken from it.
        viewGeneralLabelSizeBinding = ViewGeneralLabelSizeBinding.inflate(
            inflater,
            dialogLabelSettingBinding?.content, true
        )
        partLabelWidthBinding = viewGeneralLabelSizeBinding?.partLabelWidth
        partLabelLengthBinding = viewGeneralLabelSizeBinding?.partLabelLength

        return dialogLabelSettingBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null state means first creation, so the module is built fresh; otherwise it is
        // reassembled after recreation.
        if (savedInstanceState == null) {
            ConfigureLabelRouter.assembleModule(this)
        } else {
            ConfigureLabelRouter.reassembleModule(this)
        }
        // Listeners are wired before presenter.onCreate, so width text set from then on passes
        // through the TextWatcher.
        setupListeners()
        updatePrinterInfo()
        presenter.onCreate()
    }

    private fun setupListeners() {
        dialogLabelSettingBinding?.toolbar?.setNavigationOnClickListener {
            safePopBackStack()
        }
        dialogLabelSettingBinding?.toolbar?.setOnMenuItemClickListener { menu: MenuItem ->
            when (menu.itemId) {
                R.id.done -> {
                    // The entity is built from the current widget state through the computed
                    // getters; returning true marks the menu item as handled, and other items
                    // return false.
                    presenter.doneButtonDidTap(
                        ConfigureLabelEntity(
                            media = media,
                            length = length,
                            isAutoLength = isAutoLength
                        )
                    )
                    true
                }
                else -> false
            }
        }

        partPrinterBinding?.printerView?.setOnClickListener {
            presenter.printerButtonDidTap()
        }

        partLabelWidthBinding?.labelWidthSelector?.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            // Fires for user picks and for setText in setupView alike, keeping visibility in step
            // with the shown width.
            override fun afterTextChanged(s: Editable?) {
                updateViewState()
            }

        })

        // A click listener, unlike a checked-change listener, does not fire when setupView sets
        // isChecked in code, so setupView calls updateViewState itself.
        viewGeneralLabelSizeBinding?.setLengthCheckBox?.setOnClickListener {
            updateViewState()
        }

    }

    override fun onResume() {
        super.onResume()
        setLandscapeDialogStyle()
        presenter.onResume()
        partLabelWidthBinding?.labelWidthSelector?.apply {
            // By the time this runs the selector text already holds the picked name, so media
            // resolves to the new width for the hint.
            setOnItemClickListener { _, _, _, _ ->
                updateLengthHint(media.coreValue)
            }
        }
        partLabelWidthBinding?.labelWidthSelector?.apply {
            // Only the part before the first underscore is matched against the enum; a name such
            // as "A_B" looks up "A", and a name with no matching constant throws, which
            // runCatching turns into null.
            val templateCategory = runCatching {
                TemplateCategory.valueOf(args.categoryName.split("_")[0])
            }.getOrNull()
            val items = CategoryLabelWidthManager.getSupportLabelWidth(
                templateCategory,
                AppPreferences.Printer.Model.value.corePrinter
            ).filter {
                // SL media is left out when the printer is a PT-P750W
                !(AppPreferences.Printer.Model.value.isPTP750W && it.mediaNameMM.startsWith("SL"))
            }.map {
                // Items use the current-unit display name, the same form that media parses back.
                it.currentUnitLocaleMediaName
            }
            setAdapter(
                ArrayAdapter(
                    requireContext(),
                    R.layout.part_dropdown_item,
                    items
                )
            )
        }
        // Run after the list is rebuilt so visibility matches the current width and checkbox on
        // every resume.
        updateViewState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the bindings keeps the fragment from holding views after its view is destroyed.
        dialogLabelSettingBinding = null
        partLabelLengthBinding = null
        partLabelWidthBinding = null
        partPrinterBinding = null
        viewGeneralLabelSizeBinding = null
    }

    /**
     * The checkbox stores the inverse of isAutoLength, because checked means a fixed length;
     * setting the width text also triggers the TextWatcher, and the final updateViewState covers
     * the checkbox state.
     */
    override fun setupView(entity: ConfigureLabelEntity) {
        partLabelLengthBinding?.labelLengthEditText?.setText(LengthUnit.convertLbxCorePixelToRoundedUnitString(entity.length))
        BrApplication.instance.applicationLbx.changePrinter(AppPreferences.Printer.Model.value.corePrinter)
        viewGeneralLabelSizeBinding?.setLengthCheckBox?.isChecked = entity.isAutoLength.not()
        partLabelLengthBinding?.labelLengthUnitTextView?.setText(AppPreferences.AppInfo.Unit.value.stringRes)
        updateLengthHint(entity.media.coreValue)
        partLabelWidthBinding?.labelWidthSelector?.setText(entity.media.getCurrentUnitLocaleMediaName())
        updateViewState()
    }
}
