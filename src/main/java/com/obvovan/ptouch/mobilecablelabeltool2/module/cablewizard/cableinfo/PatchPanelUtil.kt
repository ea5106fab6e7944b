/*
 * Binds a fragment's patch panel views (block length, block count, per-block ratio spinners,
 * orientation, separator and reverse) to the PatchPanelUI properties and builds PatchPanelInfo
 * from them. Each property getter reads the current view state and each setter writes it back,
 * falling back to defaults when the fragment has no view or a view is missing. initPatchPanelUI
 * must run once the view exists, to install defaults, input filters and listeners.
 * updateViewStateForPatchPanel then keeps the number of ratio rows equal to blockNumber and shows
 * or hides the ratio list to match its checkbox.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.CablePatchPanelProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.inRange
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.FloatRangeInputFilterF
import com.obvovan.ptouch.mobilecablelabeltool2.model.IntRangeInputFilter
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.DecimalFormat
import kotlin.math.min
import kotlin.math.roundToInt

interface PatchPanelUtil : CableUtil {
    val patchPanelUI: PatchPanelUI

    /**
     * Returns an object that reads and writes the fragment's views on every access rather than
     * caching values, so the results follow whatever the user has typed or selected. Media comes
     * from the cable UI created alongside it.
     */
    fun Fragment.createPatchPanelUI(): PatchPanelUI {
        val fragment = this
        return object : PatchPanelUI {
            val cableUI = fragment.createCableUI()
            override val media: LbxMedia
                get() = cableUI.media

            override var blockLength: Int
                get() {
                    // Parses the text in the current length unit, converts it to core pixels,
                    // passes it through inRange on blockLengthMin..blockLengthMax and rounds it.
                    // Empty or unparsable text, or an absent view, yields the rounded
                    // defaultBlockLength.
                    return fragment.view?.findViewById<TextInputEditText>(R.id.patchPanelBlockLengthEditText)?.text?.toString()?.toFloatInLocale()?.let { blockLengthF ->
                        (blockLengthMin..blockLengthMax).inRange(LengthUnit.convertValueToCorePixel(blockLengthF)).roundToInt()
                    } ?: defaultBlockLength.roundToInt()
                }
                set(value) {
                    // Only the upper bound is applied here: a value above blockLengthMax is
                    // written as blockLengthMax, converted to a rounded string in the current
                    // unit.
                    fragment.view?.findViewById<TextInputEditText>(R.id.patchPanelBlockLengthEditText)?.setText(LengthUnit.convertLbxCorePixelToRoundedUnitString(min(value.toFloat(), blockLengthMax)))
                }

            /**
             * With empty or non-numeric text, the count falls back to the number of ratio rows
             * currently shown, so updateViewStateForPatchPanel then sees no difference and leaves
             * the rows alone.
             */
            override var blockNumber: Int
                get() = fragment.view?.findViewById<TextInputEditText>(R.id.patchPanelBlockNumberEditText)?.text?.toString()?.toIntOrNull() ?: blockRatio.size
                set(value) {
                    // If initPatchPanelUI has already attached its text watcher, this setText
                    // already triggers an update. The explicit call after it then only reapplies
                    // the list visibility, because the row count already matches.
                    fragment.view?.findViewById<TextInputEditText>(R.id.patchPanelBlockNumberEditText)?.setText(value.toString())
                    fragment.updateViewStateForPatchPanel()
                }

            // Ratios are held as integers in tenths (e.g. 1.5 -> 15)
            override var blockRatio: List<Int>
                get() {
                    val list = fragment.view?.findViewById<LinearLayout>(R.id.patchPanelBlockRatioListLayout)
                    // Reads one value per row in the ratio list, in row order. A row whose spinner
                    // selection is missing or unparsable counts as 1.0, i.e. 10.
                    return list?.children?.map { (it.findViewById<AppCompatSpinner>(R.id.ratio_select_spinner)?.selectedItem as? String)?.toFloatInLocale() ?: 1f }?.map { (it * 10).roundToInt() }?.toList() ?: emptyList()
                }
                set(value) {
                    val list = fragment.view?.findViewById<LinearLayout>(R.id.patchPanelBlockRatioListLayout)
                    // Each value is applied to the row at the same index. A row with no value in
                    // the list, or whose spinner has no item equal to it, is skipped and keeps its
                    // selection. For example, 15 selects the item "1.5", since 1.5 × 10 = 15.
                    list?.children?.forEachIndexed { index, view ->
                        val blockRatio =  value.getOrNull(index)?:return@forEachIndexed
                        val ratioItemIndex = view.findViewById<AppCompatSpinner>(R.id.ratio_select_spinner).adapter?.let { spinnerAdapter->(0 until spinnerAdapter.count).firstOrNull{index->(spinnerAdapter.getItem(index).toString().toFloatInLocale()?:0f) * 10 == blockRatio.toFloat()} } ?: return@forEachIndexed
                        view.findViewById<AppCompatSpinner>(R.id.ratio_select_spinner)?.setSelection(ratioItemIndex)
                    }
                }


            override var vertical: Boolean
                get() {
                    return fragment.view?.findViewById<RadioButton>(R.id.radioVertical)?.isChecked ?: false
                }
                set(value) {
                    fragment.view?.findViewById<RadioButton>(R.id.radioVertical)?.isChecked = value
                }

            override var separator: CablePatchPanelProperties.Separator
                get() {
                    val group = fragment.view?.findViewById<RadioGroup>(R.id.patchPanelSeparatorRadioGroup)
                    return if (null != group) {
                        // checkedRadioButtonId is -1 when nothing is checked, so the lookup gives
                        // null and the result falls to NONE, as does any unlisted button.
                        val button = group.findViewById<RadioButton>(group.checkedRadioButtonId)
                        when (button?.id) {
                            R.id.radioSeparatorTic -> CablePatchPanelProperties.Separator.TIC
                            R.id.radioSeparatorDash -> CablePatchPanelProperties.Separator.DASH
                            R.id.radioSeparatorLine -> CablePatchPanelProperties.Separator.LINE
                            R.id.radioSeparatorBold -> CablePatchPanelProperties.Separator.BOLD
                            R.id.radioSeparatorFrame -> CablePatchPanelProperties.Separator.FRAME
                            else -> CablePatchPanelProperties.Separator.NONE
                        }
                    } else {
                        CablePatchPanelProperties.Separator.NONE
                    }
                }
                set(value) {
                    val id = when (value) {
                        CablePatchPanelProperties.Separator.TIC -> R.id.radioSeparatorTic
                        CablePatchPanelProperties.Separator.DASH -> R.id.radioSeparatorDash
                        CablePatchPanelProperties.Separator.LINE -> R.id.radioSeparatorLine
                        CablePatchPanelProperties.Separator.BOLD -> R.id.radioSeparatorBold
                        CablePatchPanelProperties.Separator.FRAME -> R.id.radioSeparatorFrame
                        CablePatchPanelProperties.Separator.NONE -> R.id.radioSeparatorNone
                    }
                    // Checking one button in the RadioGroup unchecks the others. NONE maps to its
                    // own button, even though the getter reaches NONE through its fallback branch.
                    fragment.view?.findViewById<RadioGroup>(R.id.patchPanelSeparatorRadioGroup)?.findViewById<RadioButton>(id)?.isChecked = true
                }

            override var reverse: Boolean
                get() {
                    return fragment.view?.findViewById<CheckBox>(R.id.reverseCheckBox)?.isChecked ?: false
                }
                set(value) {
                    fragment.view?.findViewById<CheckBox>(R.id.reverseCheckBox)?.isChecked = value
                }

            /**
             * Builds a fresh snapshot from the current views on every read; uiType is always 0
             * here.
             */
            override val patchPanelInfo: PatchPanelInfo
                get() = PatchPanelInfo(
                    media = media,
                    uiType = 0,
                    blockLength = blockLength,
                    blockRatio = blockRatio,
                    vertical = vertical,
                    separator = separator,
                    reverse = reverse
                )
        }
    }

    fun Fragment.initPatchPanelUI() {
        val fragment = this
        // The default count is written to the block number field before the text watcher is
        // attached, so that write does not by itself build the ratio rows.
        fragment.view?.findViewById<TextInputEditText>(R.id.patchPanelBlockLengthEditText)?.setText(blockLengthDefaultString)
        // The helper text shows the allowed range, in the current unit, from blockLengthMin to
        // blockLengthMax.
        fragment.view?.findViewById<TextInputLayout>(R.id.patchPanelBlockLengthTextInputLayout)?.helperText =  "${LengthUnit.convertLbxCorePixelToRoundedUnitString(blockLengthMin)} - ${LengthUnit.convertLbxCorePixelToRoundedUnitString(blockLengthMax)}"
        // Typed input is limited to 0 up to blockLengthMax converted back to a number in the
        // current unit. If that string does not parse, the limit becomes Float.MAX_VALUE. The
        // lower bound is left to the blockLength getter.
        fragment.view?.findViewById<TextInputEditText>(R.id.patchPanelBlockLengthEditText)?.filters =
            arrayOf<InputFilter>(
                FloatRangeInputFilterF(
                    0f,
                    LengthUnit.convertLbxCorePixelToRoundedUnitString(
                        blockLengthMax
                    ).toFloatInLocale()?:Float.MAX_VALUE
                )
            )

        fragment.view?.findViewById<TextInputEditText>(R.id.patchPanelBlockNumberEditText)?.setText(numberOfBlocksDefaultString)
        fragment.view?.findViewById<TextView>(R.id.patchPanelBlockLengthUnitTextView)?.setText(AppPreferences.AppInfo.Unit.value.stringRes)

        // Restricts the typed count to 1 through blockNumberMax.
        fragment.view?.findViewById<TextInputEditText>(R.id.patchPanelBlockNumberEditText)?.filters = arrayOf<InputFilter>(
            IntRangeInputFilter(
                1,
                blockNumberMax
            )
        )
        // Each edit to the block count resizes the ratio rows right away.
        fragment.view?.findViewById<TextInputEditText>(R.id.patchPanelBlockNumberEditText)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                fragment.updateViewStateForPatchPanel()
            }
        })



        // The checkbox acts as an expand and collapse toggle for the ratio list.
        fragment.view?.findViewById<AppCompatCheckBox>(R.id.patchPanelBlockRatioCheckBox)
            ?.setOnClickListener{
                fragment.updateViewStateForPatchPanel()
            }

    }

    /**
     * Syncs the ratio list with the checkbox and the block count; it is safe to call repeatedly,
     * because a second call with an unchanged count adds or removes nothing.
     */
    fun Fragment.updateViewStateForPatchPanel() {
        val fragment = this
        val list = fragment.view?.findViewById<LinearLayout>(R.id.patchPanelBlockRatioListLayout)
        val checkBox = fragment.view?.findViewById<AppCompatCheckBox>(R.id.patchPanelBlockRatioCheckBox)
        // When the checkbox is absent, the list stays visible.
        list?.isVisible = checkBox?.isChecked?:true
        checkBox?.setButtonDrawable(if (list?.isVisible == true){
            AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.ic_expand_less)
        }else{
            AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.ic_expand_more)
        })
        if (list != null) {
            val registered = list.childCount
            // Read through the patchPanelUI property, so an empty count field gives the current
            // row count and leaves the rows unchanged.
            val obtained = patchPanelUI.blockNumber
            if (obtained > registered) {
                for (i in 0 until obtained - registered) {
                    val view = fragment.layoutInflater.inflate(R.layout.part_patch_panel_blocks_ratio_item, list, false)
                    // New rows are numbered after the existing ones. For example, going from 4
                    // rows to 6 adds rows labelled 5 and 6.
                    view.findViewById<TextView>(R.id.ratio_number_text_view).text = "${i + registered + 1}"
                    val spinner = view.findViewById<AppCompatSpinner>(R.id.ratio_select_spinner)
                    val decimalFormat = DecimalFormat("0.0")
                    // Each spinner lists the ratio resource values reformatted to one decimal
                    // place. A new row starts on the first item, and existing rows keep their
                    // selections.
                    val adapter = ArrayAdapter(list.context, R.layout.part_dropdown_item, list.resources.getStringArray(R.array.patch_panel_blocks_ratio).map { decimalFormat.format(it.toFloat()) })
                    spinner.adapter = adapter
                    list.addView(view)
                }
            } else if (obtained < registered) {
                // Removes the trailing rows and keeps the first ones. For example, going from 6
                // rows to 2 removes 4 views starting at index 6 + (2 − 6) = 2.
                list.removeViews(
                    list.childCount + (obtained - registered),
                    registered - obtained
                )
            }
        }
    }

    /**
     * Recomputed on each read, so it follows the length unit in effect at that moment.
     */
    val blockLengthDefaultString: String
        get() {
            return LengthUnit.convertLbxCorePixelToRoundedUnitString(defaultBlockLength)
        }

    val numberOfBlocksDefaultString: String
        get() {
            return "4"
        }


}
