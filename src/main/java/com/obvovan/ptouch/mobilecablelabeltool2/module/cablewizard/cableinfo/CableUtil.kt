/*
 * Reads and prepares the cable label form on a fragment. createCableUI exposes the typed length in
 * core pixels and the chosen tape as a CableUI. initCableUI fills the unit label, the tape
 * dropdown and the length limits. The tape is always recovered by parsing the dropdown's shown
 * text, so initCableUI sets that text before it calls updateLengthHint. Finding the limits writes
 * test lengths into the shared application sheet, which also switches it to the preferred printer
 * and given media.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import android.graphics.PointF
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.PrinterType
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.currentUnitLocaleMediaName
import com.obvovan.ptouch.mobilecablelabeltool2.extension.valueOfMediaLocaleNameString
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.CategoryLabelWidthManager
import com.obvovan.ptouch.mobilecablelabeltool2.model.FloatRangeInputFilterF
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

interface CableUtil : StringExtension {

    /**
     * Each property read looks the views up again, so values follow later edits and fall back once
     * the view is gone.
     */
    fun Fragment.createCableUI(): CableUI {
        return object : CableUI {
            override val length: Float?
                get() = this@createCableUI.view?.findViewById<TextInputEditText>(R.id.labelLengthEditText)
                    ?.text?.toString()?.toFloatInLocale()?.let {
                        LengthUnit.convertValueToCorePixel(it)
                    }

            override val media: LbxMedia
                get() = this@CableUtil.getMedia(this@createCableUI)
        }
    }

    /**
     * Maps the dropdown's locale name back to a PT media; PT_12mm is used when the view or text is
     * missing or the name does not resolve.
     */
    private fun getMedia(fragment: Fragment): LbxMedia {
        return fragment.view?.findViewById<AppCompatAutoCompleteTextView>(R.id.mediaSelector)
            ?.text?.toString()?.run {
                LbxMedia.valueOfMediaLocaleNameString(PrinterType.PT, this)
            } ?: LbxMedia.PT_12mm
    }

    fun Fragment.initCableUI() {
        // label len unit
        view?.findViewById<TextView>(R.id.labelLengthUnitTextView)?.apply {
            setText(AppPreferences.AppInfo.Unit.value.stringRes)
        }

        // update tape
        view?.findViewById<AppCompatAutoCompleteTextView>(R.id.mediaSelector)?.apply {
            // A null category is treated as Others when choosing the widths this printer can
            // offer.
            val category = this@CableUtil.category ?: TemplateCategory.Others
            val supportLabelWidth = CategoryLabelWidthManager.getSupportLabelWidth(category, AppPreferences.Printer.Model.value.corePrinter)
            // Keeps the saved width only if one was stored and is supported; otherwise the last
            // supported width is shown.
            setText(
                if (AppPreferences.Label.Width.exists && supportLabelWidth.contains(AppPreferences.Label.Width.value.coreValue)) {
                    AppPreferences.Label.Width.value.getCurrentUnitLocaleMediaName()
                } else {
                    supportLabelWidth[supportLabelWidth.size - 1].currentUnitLocaleMediaName
                }
            )
            // Lists every supported width under the same locale names that getMedia parses back.
            setAdapter(
                ArrayAdapter(
                    this@initCableUI.requireContext(),
                    R.layout.part_dropdown_item,
                    supportLabelWidth.map { it.currentUnitLocaleMediaName }
                )
            )
        }

        // update label length range
        updateLengthHint(getMedia(this))
    }

    /**
     * Recomputes the limits for this media, caps the length field at the maximum and shows both
     * ends as helper text.
     */
    fun Fragment.updateLengthHint(media: LbxMedia) {
        val maxLen = currentMediaMaxLength(media)
        val max = LengthUnit.convertLbxCorePixelToRoundedUnitString(maxLen)
        val min = LengthUnit.convertLbxCorePixelToRoundedUnitString(currentMediaMinLength(media))
        view?.findViewById<TextInputEditText>(R.id.labelLengthEditText)?.apply {
            // The filter's lower bound is 0, not the minimum; if the rounded maximum does not
            // parse back, input is effectively unbounded.
            filters = arrayOf(FloatRangeInputFilterF(0f, max.toFloatInLocale() ?: Float.MAX_VALUE))
        }
        view?.findViewById<TextInputLayout>(R.id.labelLengthInputLayout)?.apply {
            helperText = "$min - $max"
        }
    }

    /**
     * Requests a very large length on the shared sheet and returns what the paper reports back as
     * the upper limit; printer, media, fixed length and zero margin are set first so the reading
     * fits this setup.
     */
    private fun currentMediaMaxLength(media: LbxMedia): Float {
        BrApplication.instance.applicationLbx.changePrinter(AppPreferences.Printer.Model.value.corePrinter)
        BrApplication.instance.applicationLbx.sheet.paper.media = media
        BrApplication.instance.applicationLbx.sheet.paper.isAutoLength = false
        BrApplication.instance.applicationLbx.sheet.paper.margin = PointF(0f, 0f)
        BrApplication.instance.applicationLbx.sheet.paper.paperLength = 100000f
        return BrApplication.instance.applicationLbx.sheet.paper.paperLength
    }

    /**
     * Same steps with a requested length of 1, giving the lower limit.
     */
    private fun currentMediaMinLength(media: LbxMedia): Float {
        BrApplication.instance.applicationLbx.changePrinter(AppPreferences.Printer.Model.value.corePrinter)
        BrApplication.instance.applicationLbx.sheet.paper.media = media
        BrApplication.instance.applicationLbx.sheet.paper.isAutoLength = false
        BrApplication.instance.applicationLbx.sheet.paper.margin = PointF(0f, 0f)
        BrApplication.instance.applicationLbx.sheet.paper.paperLength = 1f
        return BrApplication.instance.applicationLbx.sheet.paper.paperLength
    }

    /**
     * Supplied by the implementer; initCableUI reads it to pick supported widths.
     */
    var category: TemplateCategory?
}
