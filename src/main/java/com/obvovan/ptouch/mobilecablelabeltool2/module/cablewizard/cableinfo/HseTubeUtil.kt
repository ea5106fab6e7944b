/*
 * Supplies a fragment with an HSE tube label UI. createHseTubeUI wraps a cable UI, whose media and
 * length it uses, and reads auto-length from the length-fix checkbox. initHseTubeUI fills in the
 * default length and links checkbox clicks to updateViewStateForHseTube, which keeps the length
 * field and its row in step with the checkbox and the media. hseTubeInfo adds custom form input
 * only when the fragment is a CableWizardFragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.CableWizardFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormExtension
import com.google.android.material.textfield.TextInputEditText

interface HseTubeUtil : CustomFormExtension, CableUtil {
    val hseTubeUI: HseTubeUI

    fun Fragment.createHseTubeUI(): HseTubeUI =
        object : HseTubeUI {

            val cableUI = this@createHseTubeUI.createCableUI()

            // When the cable UI gives no length (null), hseTubeDefaultLength is used.
            override val length: Float
                get() = cableUI.length ?: hseTubeDefaultLength

            override val media: LbxMedia
                get() = cableUI.media

            // Auto-length is the inverse of the fix checkbox: an unchecked box means auto. If the
            // checkbox is missing, it reads false.
            override var isAutoLength: Boolean
                get() = this@createHseTubeUI.view?.findViewById<CheckBox?>(R.id.labelLengthFixCheckBox)
                    ?.let {
                        return@let !it.isChecked
                    }
                    ?: false
                set(value) {
                    this@createHseTubeUI.view?.findViewById<CheckBox?>(R.id.labelLengthFixCheckBox)
                        ?.isChecked = !value
                }

            override val hseTubeInfo: HseTubeInfo
                get() {
                    // Any other fragment type gives a null custom form entity.
                    val customFormInputEntity =
                        (this@createHseTubeUI as? CableWizardFragment)?.let { cableWizardFragment ->
                            cableWizardFragment.customFormInputData
                        }

                    return HseTubeInfo(media, length, isAutoLength, customFormInputEntity)
                }
        }

    fun Fragment.initHseTubeUI() {
        view?.findViewById<CheckBox?>(R.id.labelLengthFixCheckBox)?.apply {
            // Clicking re-runs the view state update, so the field's enabled state follows the
            // checkbox.
            setOnClickListener {
                this@initHseTubeUI.updateViewStateForHseTube()
            }
        }

        view?.findViewById<TextInputEditText>(R.id.labelLengthEditText)?.apply {
            setText(getLengthDefaultString())
        }
    }

    fun Fragment.updateViewStateForHseTube() {
        val fixCheckBox =
            view?.findViewById<CheckBox?>(R.id.labelLengthFixCheckBox)

        (view?.findViewById<TextInputEditText?>(R.id.labelLengthEditText))?.apply {
            // The length field can be edited only while a fixed length is checked. If the checkbox
            // is missing, the field stays enabled.
            isEnabled = fixCheckBox?.isChecked ?: true
        }

        fixCheckBox?.apply {
            // Die-cut media hide the checkbox and the length row.
            visibility = if (hseTubeUI.media.isDiecut) View.GONE else View.VISIBLE
        }

        view?.findViewById<FrameLayout?>(R.id.labelLengthViewItem)
            ?.visibility = if (hseTubeUI.media.isDiecut) View.GONE else View.VISIBLE
    }

    private fun getLengthDefaultString(): String {
        // Rounding precision depends on the selected unit
        val precision = when (AppPreferences.AppInfo.Unit.value) {
            LengthUnit.milli -> 1
            LengthUnit.inch -> 2
        }

        // The default 16.3 mm is shown rounded to 1 decimal place in millimetres or 2 in inches.
        return LengthUnit.convertLbxCorePixelToRoundedUnitString(hseTubeDefaultLength, precision)
    }
}
