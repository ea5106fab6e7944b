/*
 * Declares the four roles of the cable-editing module and the path a change takes through them.
 * The view (PresentionCallback) reports done-button taps to the Presention, which asks the
 * Interaction to update the matching label. The Interaction reports back through
 * InteractionCallback, and the view is then updated for that kind. Each of the eleven label kinds
 * has one method in every role. Links back toward the view side are WeakReferences, so their
 * holders must handle a collected target.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editcable

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableFlagInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableWrapInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.DiecutFlagInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.FaceplateInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.HseTubeInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PatchPanelInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PunchDownBlockInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PvcTubeInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.SelfLamiInfo

import java.lang.ref.WeakReference

object EditCableContracts {
    /**
     * The presenter role holds the router and interaction as ordinary nullable references but
     * keeps the view weakly.
     */
    interface Presention {
        var router: Router?
        var interaction: Interaction?
        var view: WeakReference<PresentionCallback>?

        fun onCreate() {}
        fun onResume() {}

        fun cableWrapDoneButtonDidTap(cableWrapInfo: CableWrapInfo)
        fun cableFlagDoneButtonDidTap(cableFlagInfo: CableFlagInfo)
        /**
         * Breaker box input is carried as PatchPanelInfo, the same type used for patch panels and
         * terminal blocks. The method name, not the parameter type, selects the label kind.
         */
        fun breakerBoxDoneButtonDidTap(breakerBoxInfo: PatchPanelInfo)
        fun diecutFlagDoneButtonDidTap(diecutFlagInfo: DiecutFlagInfo)
        fun faceplateDoneButtonDidTap(faceplateInfo: FaceplateInfo)
        fun hseTubeDoneButtonDidTap(hseTubeInfo: HseTubeInfo)
        fun patchPanelDoneButtonDidTap(patchPanelInfo: PatchPanelInfo)
        fun selfLamiDoneButtonDidTap(selfLamiInfo: SelfLamiInfo)
        fun pvcTubeDoneButtonDidTap(pvcTubeInfo: PvcTubeInfo)
        fun terminalBlockDoneButtonDidTap(terminalBlockInfo: PatchPanelInfo)
        fun punchDownBlockDoneButtonDidTap(punchDownBlockInfo: PunchDownBlockInfo)
    }

    interface PresentionCallback {
        /**
         * Lets the view reach its presenter, while the presenter's own link back to the view is
         * weak.
         */
        val presenter: Presention

        fun updateCableWrapView(cableWrapInfo: CableWrapInfo)
        fun updateCableFlagView(cableFlagInfo: CableFlagInfo)
        fun updateBreakerBoxView(breakerBoxInfo: PatchPanelInfo)
        fun updateDiecutFlagView(diecutFlagInfo: DiecutFlagInfo)
        fun updateFaceplateView(faceplateInfo: FaceplateInfo)
        fun updateHseTubeView(hseTubeInfo: HseTubeInfo)
        fun updatePatchPanelView(patchPanelInfo: PatchPanelInfo)
        fun updateSelfLamiView(selfLamiInfo: SelfLamiInfo)
        fun updatePvcTubeView(pvcTubeInfo: PvcTubeInfo)
        fun updateTerminalBlockView(terminalBlockInfo: PatchPanelInfo)
        fun updatePunchDownBlockView(punchDownBlockInfo: PunchDownBlockInfo)
    }

    interface Interaction {
        /**
         * Weak link back to the presenter, so Presention.interaction and this field do not form a
         * strong reference cycle.
         */
        var presenter: WeakReference<InteractionCallback>?

        fun setup() {}

        fun updateBreakerBoxLabel(breakerBoxInfo: PatchPanelInfo)
        fun updateCableFlagLabel(cableFlagInfo: CableFlagInfo)
        fun updateCableWrapLabel(cableWrapInfo: CableWrapInfo)
        fun updateDiecutFlagLabel(diecutFlagInfo: DiecutFlagInfo)
        fun updateFaceplateLabel(faceplateInfo: FaceplateInfo)
        fun updateHseTubeLabel(hseTubeInfo: HseTubeInfo)
        fun updatePatchPanelLabel(patchPanelInfo: PatchPanelInfo)
        fun updateSelfLamiLabel(selfLamiInfo: SelfLamiInfo)
        fun updatePvcTubeLabel(pvcTubeInfo: PvcTubeInfo)
        fun updateTerminalBlockLabel(terminalBlockInfo: PatchPanelInfo)
        fun updatePunchDownBlockLabel(punchDownBlockInfo: PunchDownBlockInfo)
    }

    /**
     * Each method carries the info for one label kind after the interaction updates it. The names
     * pair one-to-one with the update methods in PresentionCallback.
     */
    interface InteractionCallback {
        fun cableWrapLabelDidChange(cableWrapInfo: CableWrapInfo)
        fun cableFlagLabelDidChange(cableFlagInfo: CableFlagInfo)
        fun breakerBoxLabelDidChange(breakerBoxInfo: PatchPanelInfo)
        fun diecutFlagLabelDidChange(diecutFlagInfo: DiecutFlagInfo)
        fun faceplateLabelDidChange(faceplateInfo: FaceplateInfo)
        fun hseTubeLabelDidChange(hseTubeInfo: HseTubeInfo)
        fun patchPanelLabelDidChange(patchPanelInfo: PatchPanelInfo)
        fun selfLamiLabelDidChange(selfLamiInfo: SelfLamiInfo)
        fun pvcTubeLabelDidChange(pvcTubeInfo: PvcTubeInfo)
        fun terminalBlockLabelDidChange(terminalBlockInfo: PatchPanelInfo)
        fun punchDownBlockLabelDidChange(punchDownBlockInfo: PunchDownBlockInfo)
    }

    /**
     * The fragment is weak and nullable, so endFragment must cope with it being absent or
     * collected.
     */
    interface Router {
        var fragment: WeakReference<Fragment>?

        fun endFragment()
    }
}
