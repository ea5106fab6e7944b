/*
 * Binds the punch-down block section of a fragment's layout to typed values: a PunchDownBlockUI
 * whose properties read and write the module-width field, the block-type and sequence-type radio
 * groups and the start-value field. Each property looks up its view afresh on every access, so the
 * views are the only store of state. Every read falls back to a default (BLANK, NONE, 1, or
 * punchDownModuleWidthDefault) when the view is absent or its content cannot be parsed.
 * initPunchDownBlockUI fills defaults, helper text and input filters, and wires both radio groups
 * so the start-value field is enabled only when a block type and a sequence are both chosen.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.CablePunchDownProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.inRange
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.FloatRangeInputFilterF
import com.obvovan.ptouch.mobilecablelabeltool2.model.IntRangeInputFilter
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

interface PunchDownUtil : CableUtil {
    /**
     * Builds an anonymous PunchDownBlockUI over this fragment; the only thing it holds is the
     * cable UI made here, and media is taken from that object.
     */
    fun Fragment.createPunchDownBlockUI(): PunchDownBlockUI {
        return object : PunchDownBlockUI {
            val cableUI = createCableUI()

            override val media: LbxMedia
                get() = cableUI.media

            override var blockType: CablePunchDownProperties.BlockType
                get() = getBlockType()
                set(value) {
                    // Each enum value maps to one radio button id; checking it makes the group
                    // fire its change listener, which re-runs checkPunchDownBlockValue once
                    // initPunchDownBlockUI has installed it.
                    @IdRes
                    val id = when (value) {
                        CablePunchDownProperties.BlockType.BLANK -> R.id.radioBlockTypeBlank
                        CablePunchDownProperties.BlockType.PAIR2 -> R.id.radioBlockType2Pair
                        CablePunchDownProperties.BlockType.PAIR3 -> R.id.radioBlockType3Pair
                        CablePunchDownProperties.BlockType.PAIR4 -> R.id.radioBlockType4Pair
                        CablePunchDownProperties.BlockType.PAIR5 -> R.id.radioBlockType5Pair
                    }
                    view?.findViewById<RadioGroup>(R.id.blockTypeRadioGroup)
                        ?.findViewById<RadioButton>(id)?.isChecked = true
                }

            override var moduleWidth: Float
                get() {
                    // Text is parsed in the current locale, converted from the display unit to
                    // core pixels and passed through inRange over min..max; a missing view or
                    // unparsable text gives punchDownModuleWidthDefault.
                    return view?.findViewById<TextInputEditText>(R.id.punchDownModuleWidthEditText)?.text?.toString()?.toFloatInLocale()?.let {
                        (punchDownModuleWidthMin..punchDownModuleWidthMax).inRange(LengthUnit.convertValueToCorePixel(it))
                    } ?: punchDownModuleWidthDefault
                }
                set(value) {
                    // Only the upper bound is applied before the value is shown as a rounded
                    // string in the current unit.
                    val adjustValue = value.coerceAtMost(punchDownModuleWidthMax)
                    view?.findViewById<TextInputEditText>(R.id.punchDownModuleWidthEditText)?.setText(LengthUnit.convertLbxCorePixelToRoundedUnitString(adjustValue))
                }
            override var sequenceType: CablePunchDownProperties.SequenceType
                get() = getSequenceType()
                set(value) {
                    // Same pattern as blockType: checking the button drives the start-value field
                    // through the group listener.
                    @IdRes
                    val id = when (value) {
                        CablePunchDownProperties.SequenceType.NONE -> R.id.radioSequenceTypeNone
                        CablePunchDownProperties.SequenceType.HORIZONTAL -> R.id.radioSequenceTypeHorizontal
                        CablePunchDownProperties.SequenceType.BACKBONE -> R.id.radioSequenceTypeBackbone
                    }
                    view?.findViewById<RadioGroup>(R.id.sequenceTypeRadioGroup)
                        ?.findViewById<RadioButton>(id)?.isChecked = true
                }
            override var startValue: Int
                get() = getStartValue()
                set(value) {
                    view?.findViewById<TextInputEditText>(R.id.startValueEditText)?.setText("$value")
                }
            /**
             * Built fresh from the current view state on each read, so a disabled, empty
             * start-value field reports 1.
             */
            override val punchDownBlockInfo: PunchDownBlockInfo
                get() = PunchDownBlockInfo(
                    media,
                    moduleWidth,
                    blockType,
                    sequenceType,
                    startValue,
                )
        }
    }
    fun Fragment.initPunchDownBlockUI() {
        val moduleWidthEditText =
            view?.findViewById<TextInputEditText>(R.id.punchDownModuleWidthEditText)
        val moduleWidthTextInputLayout =
            view?.findViewById<TextInputLayout>(R.id.punchDownModuleWidthTextInputLayout)
        val moduleWidthUnitTextView =
            view?.findViewById<TextView>(R.id.punchDownModuleWidthUnitTextView)
        val blockTypeRadioGroup = view?.findViewById<RadioGroup>(R.id.blockTypeRadioGroup)
        val sequenceTypeRadioGroup = view?.findViewById<RadioGroup>(R.id.sequenceTypeRadioGroup)
        val startValueEditText = view?.findViewById<TextInputEditText>(R.id.startValueEditText)

        // The default width is written before the filter is installed, so this text does not pass
        // through it.
        moduleWidthEditText?.setText(getModuleWidthDefaultString())
        val maxString = LengthUnit.convertLbxCorePixelToRoundedUnitString(punchDownModuleWidthMax)
        val minString = LengthUnit.convertLbxCorePixelToRoundedUnitString(punchDownModuleWidthMin)
        // Helper text shows the allowed span in the user's unit, built from the same rounded
        // strings the filter uses.
        moduleWidthTextInputLayout?.helperText = "$minString - $maxString"
        // filter can resolve the case that the input value is greater than the max value
        moduleWidthTextInputLayout?.editText?.filters = arrayOf(FloatRangeInputFilterF(0F, maxString.toFloatInLocale() ?: Float.MAX_VALUE))
        // The unit label follows the unit stored in app preferences.
        moduleWidthUnitTextView?.setText(AppPreferences.AppInfo.Unit.value.stringRes)

        // A change in either radio group re-evaluates whether a start value applies.
        blockTypeRadioGroup?.setOnCheckedChangeListener { _, _ ->
            checkPunchDownBlockValue()
        }
        sequenceTypeRadioGroup?.setOnCheckedChangeListener { _, _ ->
            checkPunchDownBlockValue()
        }
        // Run once directly so the field matches the initial selection, since the listeners fire
        // only on later changes.
        checkPunchDownBlockValue()
        // Installed after the check above, so the text that check wrote is not filtered.
        startValueEditText?.filters = arrayOf(IntRangeInputFilter(1, 99999))
    }

    private fun getModuleWidthDefaultString(): String {
        return LengthUnit.convertLbxCorePixelToRoundedUnitString(punchDownModuleWidthDefault)
    }

    /**
     * Reads the checked button of the block-type group; no checked button (checkedRadioButtonId is
     * -1, which finds no view) or an unknown id falls back to BLANK.
     */
    private fun Fragment.getBlockType(): CablePunchDownProperties.BlockType {
        return view?.findViewById<RadioGroup>(R.id.blockTypeRadioGroup)?.let {
            it.findViewById<RadioButton>(it.checkedRadioButtonId)?.id?.let { id ->
                when (id) {
                    R.id.radioBlockTypeBlank -> CablePunchDownProperties.BlockType.BLANK
                    R.id.radioBlockType2Pair -> CablePunchDownProperties.BlockType.PAIR2
                    R.id.radioBlockType3Pair -> CablePunchDownProperties.BlockType.PAIR3
                    R.id.radioBlockType4Pair -> CablePunchDownProperties.BlockType.PAIR4
                    R.id.radioBlockType5Pair -> CablePunchDownProperties.BlockType.PAIR5
                    else -> null
                }
            }
        } ?: CablePunchDownProperties.BlockType.BLANK
    }

    /**
     * Same lookup for the sequence-type group, defaulting to NONE.
     */
    private fun Fragment.getSequenceType(): CablePunchDownProperties.SequenceType {
        return view?.findViewById<RadioGroup>(R.id.sequenceTypeRadioGroup)?.let {
            it.findViewById<RadioButton>(it.checkedRadioButtonId)?.id?.let { id ->
                when (id) {
                    R.id.radioSequenceTypeNone -> CablePunchDownProperties.SequenceType.NONE
                    R.id.radioSequenceTypeHorizontal -> CablePunchDownProperties.SequenceType.HORIZONTAL
                    R.id.radioSequenceTypeBackbone -> CablePunchDownProperties.SequenceType.BACKBONE
                    else -> null
                }
            }
        } ?: CablePunchDownProperties.SequenceType.NONE
    }

    /**
     * Empty or non-numeric text, or no view, gives 1; for example "" gives 1 and "12" gives 12.
     */
    private fun Fragment.getStartValue(): Int {
        val startValueEditText = view?.findViewById<TextInputEditText>(R.id.startValueEditText)
        return startValueEditText?.text?.toString()?.toIntOrNull() ?: 1
    }

    /**
     * Keeps the start-value field in step with the radio groups: it is enabled only when the block
     * type is not BLANK and the sequence is not NONE.
     */
    private fun Fragment.checkPunchDownBlockValue() {
        val startValueEditText = view?.findViewById<TextInputEditText>(R.id.startValueEditText)
        val blockType = getBlockType()
        val sequenceType = getSequenceType()
        if (blockType != CablePunchDownProperties.BlockType.BLANK && sequenceType != CablePunchDownProperties.SequenceType.NONE) {
            // Rewrites the text as normalised by getStartValue, so a cleared field becomes "1" and
            // "007" becomes "7".
            val startValue = getStartValue().toString()
            startValueEditText?.setText(startValue)
            startValueEditText?.isEnabled = true
        } else {
            // After clearing, startValue reads back as 1 while the field stays disabled.
            startValueEditText?.setText("")
            startValueEditText?.isEnabled = false
        }
    }
}
