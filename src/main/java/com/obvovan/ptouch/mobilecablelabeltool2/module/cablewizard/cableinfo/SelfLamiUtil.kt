/*
 * Builds the self-laminating label UI on a fragment by wrapping createCableUI, reading the
 * fixed-length checkbox and length field from the view, and packing them into a SelfLamiInfo when
 * asked. initSelfLamiUI fills in the default length and links the checkbox to
 * updateViewStateForSelfLami.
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

interface SelfLamiUtil : CustomFormExtension, CableUtil {
    fun Fragment.createSelfLamiUI(): SelfLamiUI {
        return object : SelfLamiUI {
            val cableUI = createCableUI()
            override val length: Float
                get() = cableUI.length ?: selfLamiDefaultLength
            override val media: LbxMedia
                get() = cableUI.media
            /**
             * Auto length is the inverse of the fixed-length checkbox. With no view or no checkbox
             * it reads as true, and the setter does nothing.
             */
            override var isAutoLength: Boolean
                get() = !(view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)?.isChecked ?: false)
                set(value) {
                    view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)?.isChecked = !value
                }
            /**
             * Rebuilt on each read from the current view. Custom form data is attached only when
             * the fragment is a CableWizardFragment, and is null otherwise.
             */
            override val selfLamiInfo: SelfLamiInfo
                get() = SelfLamiInfo(
                    media = media,
                    length = length,
                    isAutoSize = isAutoLength,
                    customFormInputEntity = (this@createSelfLamiUI as? CableWizardFragment)?.customFormInputData
                )
        }
    }

    val selfLamiUI: SelfLamiUI

    private fun getLengthDefaultString(): String {
        // Unit selector passed to the converter: 1 for millimetres, 2 for inches
        val unitIndex = when (AppPreferences.AppInfo.Unit.value) {
            LengthUnit.milli -> 1
            LengthUnit.inch -> 2
        }
        return LengthUnit.convertLbxCorePixelToRoundedUnitString(
            selfLamiDefaultLength,
            unitIndex
        )
    }

    fun Fragment.initSelfLamiUI() {
        view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)?.setOnClickListener {
            updateViewStateForSelfLami()
        }
        // Both steps are skipped while view is null, so this must run after the view exists.
        view?.findViewById<TextInputEditText>(R.id.labelLengthEditText)?.setText(getLengthDefaultString())
    }

    fun Fragment.updateViewStateForSelfLami() {
        val checkBox = view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)
        // The length field is editable only while the checkbox is checked, and it stays enabled if
        // the checkbox is missing.
        view?.findViewById<TextInputEditText>(R.id.labelLengthEditText)?.isEnabled = checkBox?.isChecked ?: true
        // For die-cut media both the checkbox and the length item are hidden, and they are shown
        // otherwise.
        view?.findViewById<CheckBox>(R.id.labelLengthFixCheckBox)?.visibility = if (selfLamiUI.media.isDiecut) View.GONE else View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.labelLengthViewItem)?.visibility = if (selfLamiUI.media.isDiecut) View.GONE else View.VISIBLE
    }
}
