/*
 * Builds and drives the cable-wrap part of the cable wizard form. The object from
 * createCableWrapUI keeps no values of its own: every property reads or writes the fragment's
 * widgets through findViewById, and cableWrapInfo gathers them into one snapshot. The view must
 * exist before initCableWrapUI is called. It fills the tabs and dropdowns, sets defaults and
 * registers listeners, and those listeners call updateViewStateForCableWrap. That method then
 * reads the current unit of measure and orientation back through cableWrapUI to decide visibility,
 * input limits and hints. The UnitOfMeasure extension properties at the end are the per-type
 * tables behind those decisions.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.CableCableWrapProperties
import com.obvovan.ptouch.lbxwrapper.CableCableWrapProperties.UnitOfMeasure
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.Paper
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.FloatRangeInputFilterF
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.CableWizardFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormExtension
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.roundToInt

interface CableWrapUtil : CustomFormExtension, CableUtil, StringExtension {

    fun Fragment.createCableWrapUI(): CableWrapUI = object : CableWrapUI {
        // Media and length come from the shared cable form, so the wrap UI only adds the
        // wrap-specific fields on top of it.
        val cableUI = createCableUI()

        override val media: LbxMedia get() = cableUI.media
        // When the shared form has no length, the value falls back to defaultLength.
        override val length: Float get() = cableUI.length ?: defaultLength
        // With no view the getter falls back to a checked box, so auto length reads false.
        override var isAutoLength: Boolean
            // The checkbox fixes the length, so auto length is its inverse
            get() = !(view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)?.isChecked ?: true)
            set(value) = view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)?.run { isChecked = !value }.run { } as Unit
        // Reports true only when the tab at position 0 is selected, and reports false when there
        // is no view. The setter selects position 0 for true and 1 for false, then refreshes the
        // dependent fields.
        override var isVertical: Boolean
            get() = view?.findViewById<TabLayout>(R.id.cableWrapLayoutTabLayout)?.selectedTabPosition == 0
            set(value) {
                val selectIndex = if (value) 0 else 1
                val selectTab = view?.findViewById<TabLayout>(R.id.cableWrapLayoutTabLayout)?.getTabAt(selectIndex)
                view?.findViewById<TabLayout>(R.id.cableWrapLayoutTabLayout)?.selectTab(selectTab)
                updateViewStateForCableWrap()
            }
        override var unitOfMeasure: UnitOfMeasure
            get() {
                // The selector holds a localized title, so it is mapped back to an enum through
                // resources. A missing view or text returns the default straight away from inside
                // the elvis, and an unmatched title also yields the default.
                return UnitOfMeasure.valueOfTitle(view?.findViewById<AppCompatAutoCompleteTextView>(R.id.cableDiameterTypeSelector)?.text?.toString() ?: return cableWrapDefaultDiameterType, resources) ?: cableWrapDefaultDiameterType
            }
            set(value) {
                view?.findViewById<AppCompatAutoCompleteTextView>(R.id.cableDiameterTypeSelector)?.run {
                    setText(value.titleRes)
                }
            }
        // Parses the typed text in the current locale, converts it from the display unit to core
        // pixels and rounds it. Text that cannot be parsed falls back to the selected type's
        // default diameter.
        override var diameter: Int
            get() =  (view?.findViewById<TextInputLayout>(R.id.cableDiameterTextInput)?.editText?.text?.toString()?.toFloatInLocale()?.let {
                LengthUnit.convertValueToCorePixel(it).roundToInt()
            } ?: unitOfMeasure.defaultDiameter.roundToInt())
            set(value) {
                view?.findViewById<TextInputLayout>(R.id.cableDiameterTextInput)?.editText?.run {
                    // Writes the pixel value back as a rounded string in the display unit, so
                    // reading it again may differ slightly from the value set.
                    setText(LengthUnit.convertLbxCorePixelToRoundedUnitString(value.toFloat()))
                }
            }
        override var awg: CableCableWrapProperties.AWG
            get() {
                // AWG entries are matched by enum name, so no resources are needed here, unlike
                // unitOfMeasure.
                return CableCableWrapProperties.AWG.valueOfTitle(view?.findViewById<AppCompatAutoCompleteTextView>(R.id.cableAWGTypeSelector)?.text?.toString() ?: return cableWrapDefaultAWGType) ?: cableWrapDefaultAWGType
            }
            set(value) {
                view?.findViewById<AppCompatAutoCompleteTextView>(R.id.cableAWGTypeSelector)?.setText(value.title)
            }
        override var isRepeatText: Boolean
            get() = view?.findViewById<CheckBox>(R.id.repeatTextCheckBox)?.isChecked == true
            set(value) = view?.findViewById<CheckBox>(R.id.repeatTextCheckBox)?.run {
                isChecked = value
            }.run { } as Unit

        // A new snapshot is built on every read. Custom form data is attached only when the host
        // fragment is a CableWizardFragment and is null otherwise.
        override val cableWrapInfo get() = CableWrapInfo(
            media,
            length,
            isAutoLength,
            isVertical,
            unitOfMeasure,
            diameter,
            awg,
            isRepeatText,
            (this@createCableWrapUI as? CableWizardFragment)?.customFormInputData
        )
    }

    val cableWrapUI: CableWrapUI

    /**
     * Does nothing for widgets that are absent because every lookup is null-safe. Calling it twice
     * would add the two tabs again.
     */
    fun Fragment.initCableWrapUI() {
        view?.findViewById<TabLayout>(R.id.cableWrapLayoutTabLayout)?.run {
            val horzTab = View.inflate(context, R.layout.part_layout_tab_item, null)
            val vertTab = View.inflate(context, R.layout.part_layout_tab_item, null)
            horzTab.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_cable_wrap_horz)
            vertTab.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_cable_wrap_vert)
            addTab(newTab().setCustomView(horzTab))
            addTab(newTab().setCustomView(vertTab))
            // Only a newly selected tab triggers a refresh; reselecting the current tab does
            // nothing.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    updateViewStateForCableWrap()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }
        view?.findViewById<AppCompatAutoCompleteTextView>(R.id.cableDiameterTypeSelector)?.run {
            // Both selectors get their default text before any text watcher is attached, so these
            // initial setText calls do not trigger the reset logic below.
            setText(cableWrapDefaultDiameterType.titleRes)
            // Dropdown entries are the localized titles, which is why valueOfTitle must resolve
            // them through resources.
            setAdapter(ArrayAdapter(requireContext(), R.layout.part_dropdown_item, UnitOfMeasure.values().map {
                resources.getString(it.titleRes)
            }))
        }
        view?.findViewById<AppCompatAutoCompleteTextView>(R.id.cableAWGTypeSelector)?.run {
            setText(cableWrapDefaultAWGType.title)
            setAdapter(ArrayAdapter(requireContext(), R.layout.part_dropdown_item, CableCableWrapProperties.AWG.values().map {
                it.title
            }))
        }
        view?.findViewById<TextInputLayout>(R.id.cableDiameterTextInput)?.run {
            editText?.setText(cableWrapDefaultDiameterType.defaultDiameterString)
        }
        view?.findViewById<TextView>(R.id.cableDiameterUnitTextView)?.setText(AppPreferences.AppInfo.Unit.value.stringRes)
        // Sets the AWG row's visibility from the default type so the first layout is right before
        // any refresh runs.
        view?.findViewById<FrameLayout>(R.id.cableAWGTypeViewItem)?.visibility = if (cableWrapDefaultDiameterType.awgIsVisible) View.VISIBLE else View.GONE

        view?.findViewById<AppCompatAutoCompleteTextView>(R.id.cableDiameterTypeSelector)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Changing the diameter type refreshes limits and visibility and then overwrites the
            // diameter field with the new type's default, discarding whatever was typed.
            override fun afterTextChanged(s: Editable?) {
                updateViewStateForCableWrap()
                view?.findViewById<TextInputLayout>(R.id.cableDiameterTextInput)?.run {
                    editText?.setText(cableWrapUI.unitOfMeasure.defaultDiameterString)
                }
            }

        })

        view?.findViewById<CheckBox>(R.id.repeatTextCheckBox)?.run {
            isChecked = true
        }
    }

    /**
     * Recomputes every dependent widget from the current values, so it is safe to call after any
     * change to type, orientation or media.
     */
    fun Fragment.updateViewStateForCableWrap() {
        val diameterType = cableWrapUI.unitOfMeasure
        // The upper limit is divided by π only for DIAMETER, which turns a circumference limit
        // into a diameter limit. For instance, a maximum of 94.2 mm would show as about 30 mm.
        val xRatio = when (diameterType) {
            UnitOfMeasure.DIAMETER -> Math.PI.toFloat()
            else -> 1f
        }
        val helperTextMinStr = LengthUnit.convertLbxCorePixelToRoundedUnitString(cableDiameterMin)
        val helperTextMaxStr = LengthUnit.convertLbxCorePixelToRoundedUnitString(cableDiameterMax / xRatio)
        val cableDiameterInputLayout = view?.findViewById<TextInputLayout>(R.id.cableDiameterTextInput)

        // The input filter allows values from 0 up to the rounded maximum string parsed back to a
        // float; if that string cannot be parsed, there is no upper cap. The minimum appears only
        // in the helper text and is not enforced by the filter.
        cableDiameterInputLayout?.editText?.filters = arrayOf(FloatRangeInputFilterF(0f, helperTextMaxStr.toFloatInLocale() ?: Float.MAX_VALUE))
        cableDiameterInputLayout?.run {
            helperText = "$helperTextMinStr - $helperTextMaxStr"
        }
        cableDiameterInputLayout?.run {
            hint = getString(diameterType.titleRes)
        }

        val labelLengthCheckBox = view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)
        val labelLengthLayout = view?.findViewById<FrameLayout>(R.id.labelLengthViewItem)
        val diameterTypeLayout = view?.findViewById<FrameLayout>(R.id.cableDiameterTypeViewItem)
        val diameterValueLayout = view?.findViewById<FrameLayout>(R.id.cableDiameterViewItem)
        val awgTypeLayout = view?.findViewById<FrameLayout>(R.id.cableAWGTypeViewItem)

        // The vertical branch shows the diameter controls and hides label length. The other branch
        // does the reverse and additionally hides label length for die-cut media.
        if (cableWrapUI.isVertical) {
            labelLengthCheckBox?.visibility = View.GONE
            labelLengthLayout?.visibility = View.GONE
            diameterTypeLayout?.visibility = View.VISIBLE
            diameterValueLayout?.visibility = if (diameterType.diameterIsVisible) View.VISIBLE else View.GONE
            awgTypeLayout?.visibility = if (diameterType.awgIsVisible) View.VISIBLE else View.GONE
            cableDiameterInputLayout?.isEnabled = diameterType.diameterIsEnable
        } else {
            labelLengthCheckBox?.visibility = if(cableWrapUI.media.isDiecut) View.GONE else View.VISIBLE
            labelLengthLayout?.visibility = if(cableWrapUI.media.isDiecut) View.GONE else View.VISIBLE
            diameterTypeLayout?.visibility = View.GONE
            diameterValueLayout?.visibility = View.GONE
            awgTypeLayout?.visibility = View.GONE
            view?.findViewById<TextInputEditText>(R.id.labelLengthEditText)?.run {
                // The length field is editable only while the fixed-length box is checked, and
                // stays enabled if the box cannot be found.
                isEnabled = labelLengthCheckBox?.isChecked ?: true
            }
        }
    }

    /**
     * Defaults are in core pixels. AWG gets 0 because its diameter field is hidden and the wire
     * gauge is chosen instead.
     */
    val UnitOfMeasure.defaultDiameter: Float
        get() = when (this) {
            UnitOfMeasure.DIAMETER -> Paper.convertMMToPixel(6f)
            UnitOfMeasure.CIRCUMFERENCE -> Paper.convertMMToPixel(18.8f)
            UnitOfMeasure.CAT5_6 -> Paper.convertMMToPixel(18.8f)
            UnitOfMeasure.CAT6A -> Paper.convertMMToPixel(26.7f)
            UnitOfMeasure.COAX -> Paper.convertMMToPixel(22f)
            UnitOfMeasure.AWG -> 0f
        }

    /**
     * Rounds to the digit count chosen for the current display unit and type.
     */
    val UnitOfMeasure.defaultDiameterString: String
        get() = LengthUnit.convertLbxCorePixelToRoundedUnitString(defaultDiameter, significantDigit)

    /**
     * Only DIAMETER and CIRCUMFERENCE allow free entry; the cable presets show their value but
     * keep the field disabled.
     */
    val UnitOfMeasure.diameterIsEnable: Boolean
        get() = when (this) {
            UnitOfMeasure.DIAMETER -> true
            UnitOfMeasure.CIRCUMFERENCE -> true
            UnitOfMeasure.CAT5_6 -> false
            UnitOfMeasure.CAT6A -> false
            UnitOfMeasure.COAX -> false
            UnitOfMeasure.AWG -> false
        }

    val UnitOfMeasure.diameterIsVisible: Boolean
        get() = when (this) {
            UnitOfMeasure.DIAMETER -> true
            UnitOfMeasure.CIRCUMFERENCE -> true
            UnitOfMeasure.CAT5_6 -> true
            UnitOfMeasure.CAT6A -> true
            UnitOfMeasure.COAX -> true
            UnitOfMeasure.AWG -> false
        }

    val UnitOfMeasure.awgIsVisible: Boolean
        get() = when (this) {
            UnitOfMeasure.DIAMETER -> false
            UnitOfMeasure.CIRCUMFERENCE -> false
            UnitOfMeasure.CAT5_6 -> false
            UnitOfMeasure.CAT6A -> false
            UnitOfMeasure.COAX -> false
            UnitOfMeasure.AWG -> true
        }

    /**
     * Inch display always uses two decimals. Millimetre display varies by type, for example one
     * decimal for CIRCUMFERENCE and none for DIAMETER.
     */
    val UnitOfMeasure.significantDigit: Int
        get() = when (AppPreferences.AppInfo.Unit.value) {
            LengthUnit.inch -> 2
            LengthUnit.milli -> when (this) {
                UnitOfMeasure.DIAMETER -> 0
                UnitOfMeasure.CIRCUMFERENCE -> 1
                UnitOfMeasure.CAT5_6 -> 1
                UnitOfMeasure.CAT6A -> 1
                UnitOfMeasure.COAX -> 0
                UnitOfMeasure.AWG -> 0
            }
        }

    /**
     * The enum name is used as the visible title, so renaming a constant changes the text shown in
     * the dropdown.
     */
    val CableCableWrapProperties.AWG.title: String
        get() = name

    val UnitOfMeasure.titleRes: Int
        get() = when (this) {
            UnitOfMeasure.DIAMETER -> R.string.diameter_type_diameter
            UnitOfMeasure.CIRCUMFERENCE -> R.string.diameter_type_perimeter
            UnitOfMeasure.CAT5_6 -> R.string.diameter_type_cat56
            UnitOfMeasure.CAT6A -> R.string.diameter_type_cat6a
            UnitOfMeasure.COAX -> R.string.diameter_type_coax
            UnitOfMeasure.AWG -> R.string.diameter_type_awg
        }

    /**
     * Returns null when resources is null, because no title can then equal the non-null search
     * string.
     */
    fun UnitOfMeasure.Companion.valueOfTitle(title: String, resources: Resources?): UnitOfMeasure? = UnitOfMeasure.values().find {
        (resources?.getString(it.titleRes)) == title
    }

    /**
     * Returns null for text that matches no AWG name; the getter above then falls back to the
     * default type.
     */
    fun CableCableWrapProperties.AWG.Companion.valueOfTitle(title: String): CableCableWrapProperties.AWG? = CableCableWrapProperties.AWG.values().find {
        it.title == title
    }
}
