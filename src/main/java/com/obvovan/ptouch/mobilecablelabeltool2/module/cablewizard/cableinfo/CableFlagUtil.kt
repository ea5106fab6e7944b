/*
 * Builds and wires the cable-flag form of the cable wizard. createCableFlagUI returns a live view
 * over the fragment's widgets: reads parse and clamp the current field values, and writes push
 * values back into the widgets, with media and diameter routed through the wrapped cable-wrap UI.
 * initCableFlagUI fills the layout tabs and sets the unit-aware helper texts, input filters and
 * default length, so it must run on a created view before the layout setter can find tabs. Lengths
 * are kept in core pixels and shown as rounded strings in the unit from AppPreferences.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.CableCableFlagProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.inRange
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.FloatRangeInputFilterF
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.CableWizardFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormExtension
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.min
import kotlin.math.roundToInt

interface CableFlagUtil: CustomFormExtension, CableWrapUtil, StringExtension{

    fun Fragment.createCableFlagUI(): CableFlagUI{
        // Caches no values; every getter re-reads the fragment's view, so results follow whatever
        // the user has typed or selected.
        return object: CableFlagUI{

            /**
             * Created once per flag UI; media and diameter read and write through it.
             */
            val cableWrapUI: CableWrapUI =
                    createCableWrapUI()

            override val media: LbxMedia
                get() = cableWrapUI.media

            /**
             * Parses the field in the current locale, converts to core pixels, keeps it within the
             * flag range and rounds; a missing view or unparsable text gives the rounded default.
             */
            override var flagLength: Int
                get() = view
                        ?.findViewById<TextInputEditText>(R.id.cableFlagLengthEditText)
                        ?.text?.toString()
                        ?.toFloatInLocale()
                        ?.let { LengthUnit.convertValueToCorePixel(it) }
                        ?.let { (flagLengthMin..flagLengthMax).inRange(it) }
                        ?.roundToInt()
                        ?: flagLengthDefault.roundToInt()
                set(value) {
                    // Only the upper bound is applied here; a value below flagLengthMin is written
                    // as is and clamped on the next read.
                    val maxValue = min(value.toFloat(), flagLengthMax)
                    this@createCableFlagUI.view
                            ?.findViewById<TextInputEditText>(R.id.cableFlagLengthEditText)
                            ?.setText(LengthUnit.convertLbxCorePixelToRoundedUnitString(maxValue))
                }

            /**
             * selectedTabPosition is -1 when no tab is selected; valueOfIndex turns that into
             * null, giving HORIZONTAL_SAME_STRING.
             */
            override var layout: CableCableFlagProperties.Layout
                get() = this@createCableFlagUI.view
                        ?.findViewById<TabLayout>(R.id.cableFlagLayoutTabLayout)
                        ?.selectedTabPosition
                        ?.let { CableCableFlagProperties.Layout.valueOfIndex(it) }
                        ?: CableCableFlagProperties.Layout.HORIZONTAL_SAME_STRING
                set(value) {
                    // Tab index equals the layout ordinal because initCableFlagUI adds one tab per
                    // layout in values() order; before that, getTabAt returns null and nothing is
                    // selected.
                    this@createCableFlagUI.view
                            ?.findViewById<TabLayout>(R.id.cableFlagLayoutTabLayout)
                            ?.getTabAt(value.ordinal)
                            ?.let {
                                this@createCableFlagUI.view
                                        ?.findViewById<TabLayout>(R.id.cableFlagLayoutTabLayout)
                                        ?.selectTab(it)
                            }
                }

            /**
             * Clamps the wrapped diameter to the flag diameter range before rounding, so the wrap
             * UI's own value can lie outside what this returns.
             */
            override var diameter: Int
                get() = (flagCableDiameterMin..flagCableDiameterMax)
                        .inRange(cableWrapUI.diameter.toFloat()) //Ensure user input is in range.
                        .roundToInt()
                set(value) {
                    // Caps only at the maximum; the minimum is applied when the getter reads it
                    // back.
                    cableWrapUI.diameter =
                            value.coerceAtMost(flagCableDiameterMax.toInt())
                }

            /**
             * Builds a fresh snapshot on each access; custom form data is attached only when the
             * fragment is a CableWizardFragment, otherwise null.
             */
            override val cableFlaInfo: CableFlagInfo get() {
                return CableFlagInfo(
                        media,
                        diameter,
                        flagLength,
                        layout,
                        (this@createCableFlagUI as? CableWizardFragment)
                                ?.customFormInputData
                )
            }
        }
    }

    //Default flag length as text in the current unit.
    val flagLengthDefaultString: String
        get() {
            // Millimetres get one fractional digit and inches two; as a when expression it must
            // cover every LengthUnit value.
            val unitFracLength = when(AppPreferences.AppInfo.Unit.value) {
                LengthUnit.milli-> 1
                LengthUnit.inch-> 2
            }
            return LengthUnit.convertLbxCorePixelToRoundedUnitString(flagLengthDefault, unitFracLength)
        }

    /**
     * A new layout value needs its own icon here before it can appear as a tab.
     */
    val CableCableFlagProperties.Layout.imageRes: Int
        get() {
            return when(this){
                CableCableFlagProperties.Layout.HORIZONTAL_SAME_STRING -> R.drawable.ic_cable_flag_layout_aa
                CableCableFlagProperties.Layout.HORIZONTAL_DIFFERENT_STRING -> R.drawable.ic_cable_flag_layout_ab
                CableCableFlagProperties.Layout.VERTICAL_SAME_STRING-> R.drawable.ic_cable_flag_layout_aa_invert
                CableCableFlagProperties.Layout.VERTICAL_DIFFERENT_STRING-> R.drawable.ic_cable_flag_layout_ab_invert
            }
        }

    /**
     * Linear search by ordinal; any index outside the enum, including -1, returns null.
     */
    fun CableCableFlagProperties.Layout.Companion.valueOfIndex(index: Int): CableCableFlagProperties.Layout?{
        return CableCableFlagProperties.Layout.values().firstOrNull {
            it.ordinal == index
        }
    }

    /**
     * Meant to run once per created view, since each call appends another full set of layout tabs.
     */
    fun Fragment.initCableFlagUI(){
        //Tab stuff
        //-----------
        this.view
                ?.findViewById<TabLayout>(R.id.cableFlagLayoutTabLayout)
                ?.let{tabLayout ->
                    for(layoutTabIcon in CableCableFlagProperties.Layout.values().map { it.imageRes }){
                        // Each tab's custom view shows only the layout's icon.
                        tabLayout.addTab(tabLayout.newTab().apply {
                            customView = View.inflate(
                                    tabLayout.context,
                                    R.layout.part_layout_tab_item,
                                    null)
                                    ?.apply{
                                        findViewById<ImageView>(R.id.icon)
                                                ?.setImageResource(layoutTabIcon)
                                    }
                        })
                    }
                }

        //Cable diameter
        //Unit aware length text and filter.
        //-----------------
        val cableDiameterMinString = LengthUnit
                .convertLbxCorePixelToRoundedUnitString(flagCableDiameterMin)
        val cableDiameterMaxString = LengthUnit
                .convertLbxCorePixelToRoundedUnitString(flagCableDiameterMax)
        // The filter limits typing to 0..max in the current unit, parsed back from the rounded max
        // string, or Float.MAX_VALUE if it doesn't parse; the minimum appears only in the helper
        // text.
        this.view
                ?.findViewById<TextInputLayout>(R.id.cableDiameterTextInput)
                ?.let {tl->
                    tl.editText
                            ?.filters = arrayOf(FloatRangeInputFilterF(0F, cableDiameterMaxString.toFloatInLocale()
                            ?: Float.MAX_VALUE))
                    tl.helperText = "$cableDiameterMinString - $cableDiameterMaxString"
                }

        //Cable length
        //----------
        this.view
                ?.findViewById<TextInputEditText>(R.id.cableFlagLengthEditText)
                ?.setText(flagLengthDefaultString)

        // Same pattern as the diameter field: the helper text shows the range, the filter caps
        // typing at the rounded max, and the getter enforces the minimum.
        val cableFlagMaxString = LengthUnit.convertLbxCorePixelToRoundedUnitString(flagLengthMax)
        val cableFlagMinString = LengthUnit.convertLbxCorePixelToRoundedUnitString(flagLengthMin)
        this.view
                ?.findViewById<TextInputLayout>(R.id.cableFragLengthTextInputLayout)
                ?.let{tl->
                    tl.helperText = "$cableFlagMinString - $cableFlagMaxString"
                    tl.editText?.filters = arrayOf(FloatRangeInputFilterF(0F, cableFlagMaxString.toFloatInLocale() ?: Float.MAX_VALUE))
                }

        //Set the current unit length on the unit indicator.
        //----------------
        this.view
                ?.findViewById<TextView>(R.id.cableFlagLengthUnitTextView)
                ?.setText(AppPreferences.AppInfo.Unit.value.stringRes)
    }

}
