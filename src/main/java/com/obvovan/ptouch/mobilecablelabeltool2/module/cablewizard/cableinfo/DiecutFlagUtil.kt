/*
 * Builds the diecut-flag layout picker as a tab strip and exposes the chosen layout through a
 * DiecutFlagUI object. initDiecutFlagUI adds one icon tab per Layout value in enum order, so a
 * tab's position equals its layout's ordinal. The layout getter and setter rely on that match to
 * convert between tab position and enum value. initDiecutFlagUI must run on the same view first;
 * otherwise the getter falls back to SAME_STRING and the setter does nothing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.CableFleLabelProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.CableWizardFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormExtension
import com.google.android.material.tabs.TabLayout

/**
 * Diecut flag util
 *
 */
internal interface DiecutFlagUtil : CustomFormExtension, CableUtil {

    /**
     * Init diecut flag ui
     *
     */
    fun Fragment.initDiecutFlagUI() {
        this.view?.findViewById<TabLayout>(R.id.diecutFlagLayoutTabLayout)?.apply {
            // Tabs are added in values() order, which keeps tab index equal to Layout ordinal for
            // the lookups below.
            CableFleLabelProperties.Layout.values().map {
                it.imageRes
            }.forEach {
                addTab(
                    newTab().setCustomView(
                        View.inflate(context, R.layout.part_layout_tab_item, null)
                            ?.apply {
                                findViewById<ImageView>(R.id.icon)?.apply {
                                    setImageResource(it)
                                }
                            }
                    )
                )
            }
        }
    }

    /**
     * Create diecut flag ui
     *
     */
    fun Fragment.createDiecutFlagUI(): DiecutFlagUI = object : DiecutFlagUI {

        // Created once, when the object is built; media is always read through it.
        val cableUI: CableUI = this@createDiecutFlagUI.createCableUI()

        override val media: LbxMedia
            get() = cableUI.media

        // Rebuilt on every read, so it reflects the current tab selection; the custom form data is
        // null when the fragment is not a CableWizardFragment.
        override val diecutFlagInfo: DiecutFlagInfo
            get() = DiecutFlagInfo(
                media = media,
                layout = layout,
                customFormInputEntity = (this@createDiecutFlagUI as? CableWizardFragment)?.customFormInputData
            )

        override var layout: CableFleLabelProperties.Layout
            get() {
                // Missing view or tab strip, or no matching layout, all yield SAME_STRING.
                return this@createDiecutFlagUI.view?.
                    findViewById<TabLayout>(R.id.diecutFlagLayoutTabLayout)?.
                    let { tabLayout ->
                        tabLayout.selectedTabPosition.let {
                            // selectedTabPosition is -1 when no tab is selected, which
                            // valueOfIndex turns into null and so into the default.
                            CableFleLabelProperties.Layout.valueOfIndex(it)
                        }
                    } ?: CableFleLabelProperties.Layout.SAME_STRING
            }
            set(value) {
                // Selects the tab at the layout's ordinal; if the view or that tab is missing,
                // nothing changes.
                this@createDiecutFlagUI.view
                    ?.findViewById<TabLayout>(R.id.diecutFlagLayoutTabLayout)
                    ?.getTabAt(value.ordinal)
                    ?.let { tab ->
                        this@createDiecutFlagUI.view?.findViewById<TabLayout>(R.id.diecutFlagLayoutTabLayout)?.selectTab(tab)
                    }
            }
    }

    /**
     * Image res
     *
     */
    val CableFleLabelProperties.Layout.imageRes: Int
        get() {
            return when (this) {
                CableFleLabelProperties.Layout.SAME_STRING -> R.drawable.ic_diecut_flag_layout_aa
                CableFleLabelProperties.Layout.DIFFERENT_STRING -> R.drawable.ic_diecut_flag_layout_ab
                CableFleLabelProperties.Layout.HALF_TURN_SAME_STRING -> R.drawable.ic_diecut_flag_layout_aa_invert
                CableFleLabelProperties.Layout.HALF_TURN_DIFFERENT_STRING -> R.drawable.ic_diecut_flag_layout_ab_invert
            }
        }

    /**
     * Value of index
     *
     */
    fun CableFleLabelProperties.Layout.Companion.valueOfIndex(index: Int): CableFleLabelProperties.Layout? {
        // Linear search by ordinal; any index outside the enum's range, such as -1, gives null.
        return CableFleLabelProperties.Layout.values().firstOrNull { it.ordinal == index }
    }
}
