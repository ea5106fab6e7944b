/*
 * Connects a fragment's label-length checkbox and edit text to PVC tube label settings and builds
 * a PvcTubeUI that reads those views live. Checking the checkbox fixes the length, and clearing it
 * means auto length. Media and the entered length come from a wrapped CableUI.
 * updateViewStateForPvcTube reads pvcTubeUI.media, so pvcTubeUI must be ready before the checkbox
 * is clicked.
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

interface PvcTubeUtil : CableUtil, CustomFormExtension {

    /**
     * Maps the preferred unit to code 1 for millimetres or 2 for inches, then formats the pixel
     * default pvcTubeDefaultLength as a rounded string in that unit.
     */
    private fun getLengthDefaultString(): String {
        val unit = when (AppPreferences.AppInfo.Unit.value) {
            LengthUnit.milli -> 1
            LengthUnit.inch -> 2
        }
        return LengthUnit.convertLbxCorePixelToRoundedUnitString(pvcTubeDefaultLength, unit)
    }

    /**
     * Fills the length field with the default but does not call updateViewStateForPvcTube itself.
     * Each checkbox click calls it again.
     */
    fun Fragment.initPvcTubeUI() {
        view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)?.setOnClickListener {
            updateViewStateForPvcTube()
        }

        view?.findViewById<TextInputEditText>(R.id.labelLengthEditText)?.setText(getLengthDefaultString())
    }

    fun Fragment.updateViewStateForPvcTube() {
        val labelLengthFixCheckBox = view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)
        val labelLengthEditText = view?.findViewById<TextInputEditText>(R.id.labelLengthEditText)
        val labelLengthViewItem = view?.findViewById<FrameLayout>(R.id.labelLengthViewItem)

        // if the LabelLength EditText is disable, user can't change “cable length“.
        labelLengthEditText?.isEnabled = labelLengthFixCheckBox?.isChecked ?: true

        // Die-cut media hides both the checkbox and the length item, so the length cannot be
        // edited there.
        labelLengthFixCheckBox?.visibility =
            if (!pvcTubeUI.media.isDiecut) {
                View.VISIBLE
            } else {
                View.GONE
            }

        labelLengthViewItem?.visibility =
            if (pvcTubeUI.media.isDiecut) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    val pvcTubeUI: PvcTubeUI

    fun Fragment.createPvcTubeUI(): PvcTubeUI =
        object : PvcTubeUI {
            // Created once per PvcTubeUI object and shared by media and length.
            val cableUI: CableUI = createCableUI()

            override val media: LbxMedia
                get() = cableUI.media

            // Inverse of the checkbox. A missing checkbox reads as auto, and the setter then does
            // nothing.
            override var isAutoLength: Boolean
                get() =
                    !(view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)?.isChecked ?: false)
                set(value) {
                    view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)?.isChecked = !value
                }

            // Rebuilt from the views on each read. The custom form data is null unless the
            // fragment is a CableWizardFragment.
            override val pvcTubeInfo: PvcTubeInfo
                get() =
                    PvcTubeInfo(
                        media = media,
                        length = length,
                        isAutoSize = isAutoLength,
                        customFormInputEntity = (this@createPvcTubeUI as? CableWizardFragment)?.customFormInputData
                    )

            // When CableUI has no length, it falls back to the same pixel default the field starts
            // with.
            override val length: Float
                get() =
                    cableUI.length ?: pvcTubeDefaultLength
        }
}
