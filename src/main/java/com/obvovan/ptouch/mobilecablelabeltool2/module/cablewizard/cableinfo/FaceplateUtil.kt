/*
 * Supplies a fragment with a faceplate label UI: it builds a FaceplateUI object, sets the default
 * port tab and length text, and shows or hides the length controls for the current media. The
 * FaceplateUI object reuses a patch panel UI for media and orientation and a cable UI for length.
 * It reads the block count straight from the ports tab layout. Its faceplateInfo getter combines
 * these values into one FaceplateInfo. initFaceplateUI and updateViewStateForFaceplate act on the
 * fragment's current view, so they do nothing while that view is null.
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
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText

interface FaceplateUtil : PatchPanelUtil {

    val faceplateUI: FaceplateUI

    /**
     * Each call builds a new object, and its two helper UIs are created only once, when it is
     * constructed. The block count is looked up in the views each time it is read, so it always
     * matches the current widgets.
     */
    fun Fragment.createFaceplateUI(): FaceplateUI = object : FaceplateUI {

        val patchPanelUI = this@createFaceplateUI.createPatchPanelUI()

        val cableUI = this@createFaceplateUI.createCableUI()

        // When the cable UI reports no length (null), faceplateDefaultLength is used instead.
        override val length: Float
            get() = cableUI.length ?: faceplateDefaultLength

        override val media: LbxMedia
            get() = patchPanelUI.media

        // Tab positions start at zero and block counts at one, so the tab at position 2 gives 3
        // blocks. With no view or no tab layout the count is 1.
        override var blockCount: Int
            get() = this@createFaceplateUI.view?.findViewById<TabLayout?>(R.id.faceplatePortsTabLayout)?.let {
                it.selectedTabPosition + 1
            } ?: 1
            set(value) {
                // A value of 3 selects the tab at index 2, the reverse of the getter's mapping.
                val tab =
                    this@createFaceplateUI.view?.findViewById<TabLayout?>(R.id.faceplatePortsTabLayout)
                        ?.getTabAt(value - 1)
                this@createFaceplateUI.view?.findViewById<TabLayout?>(R.id.faceplatePortsTabLayout)
                    ?.selectTab(tab)
            }

        override var vertical: Boolean
            get() = patchPanelUI.vertical
            set(value) {
                patchPanelUI.vertical = value
            }

        // Builds a fresh snapshot from the current getter values each time it is read.
        override val faceplateInfo: FaceplateInfo
            get() = FaceplateInfo(media, length, blockCount, vertical)
    }

    /**
     * The length text is written only when both the tab layout and the default tab are found.
     */
    fun Fragment.initFaceplateUI() {

        val tabLayout = view?.findViewById<TabLayout?>(R.id.faceplatePortsTabLayout)

        val tab = tabLayout?.getTabAt(defaultBlockNumber - 1)

        if (tabLayout != null && tab != null) {
            tabLayout.selectTab(tab)

            view?.findViewById<TextInputEditText?>(R.id.labelLengthEditText)?.apply {
                setText(getLengthDefaultString())
            }
        }
    }

    fun Fragment.updateViewStateForFaceplate() {
        view?.findViewById<CheckBox?>(R.id.labelLengthFixCheckBox)?.apply {
            // Die-cut media hide the length-fix checkbox and the length row, and every other
            // medium shows them.
            visibility = if (faceplateUI.media.isDiecut) View.GONE else View.VISIBLE
        }
        view?.findViewById<FrameLayout?>(R.id.labelLengthViewItem)
            ?.visibility = if (faceplateUI.media.isDiecut) View.GONE else View.VISIBLE
    }

    private fun getLengthDefaultString(): String {
        // Rounding precision depends on the selected unit
        val precision = when (AppPreferences.AppInfo.Unit.value) {
            LengthUnit.milli -> 1
            LengthUnit.inch -> 2
        }

        // Converts faceplateDefaultLength from core pixel units into the selected unit, rounded to
        // 1 decimal place for millimetres or 2 for inches.
        return LengthUnit.convertLbxCorePixelToRoundedUnitString(faceplateDefaultLength, precision)
    }
}
