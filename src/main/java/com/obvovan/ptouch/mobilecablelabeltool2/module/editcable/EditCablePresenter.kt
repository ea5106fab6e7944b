/*
 * Routes events for the cable-label edit screen between the view, the interactor and the router. A
 * done-button tap for one label kind passes that kind's info object to the matching interactor
 * update method. It then asks the router to end the fragment. The interactor reports back through
 * the LabelDidChange callbacks, which the presenter passes to the matching view update method. All
 * three collaborators are nullable properties filled in after construction by
 * EditCableRouter.assembleModule. Every call therefore uses a safe call and does nothing while its
 * collaborator is unset.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editcable

import androidx.lifecycle.ViewModel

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

/**
 * As a ViewModel the presenter can be kept by the Android lifecycle apart from any one fragment
 * instance. EditCableRouter.reassembleModule uses this by pointing view and router at a new
 * fragment while keeping the interactor.
 */
class EditCablePresenter : ViewModel(), EditCableContracts.Presention, EditCableContracts.InteractionCallback {

    /**
     * Held weakly so the presenter does not keep a destroyed fragment alive. Once the reference is
     * cleared, view updates are silently dropped.
     */
    override var view: WeakReference<EditCableContracts.PresentionCallback>? = null
    override var interaction: EditCableContracts.Interaction? = null
    override var router: EditCableContracts.Router? = null

    /**
     * Only starts interactor setup. Any resulting label data arrives later through the
     * LabelDidChange callbacks below.
     */
    override fun onCreate() {
        interaction?.setup()
    }

    /**
     * The interactor is updated before the fragment is popped, so it receives the edited info
     * while the screen still exists. Every DoneButtonDidTap method follows this same
     * update-then-end order.
     */
    override fun selfLamiDoneButtonDidTap(selfLamiInfo: SelfLamiInfo) {
        interaction?.updateSelfLamiLabel(selfLamiInfo)
        router?.endFragment()
    }
    override fun cableWrapDoneButtonDidTap(cableWrapInfo: CableWrapInfo) {
        interaction?.updateCableWrapLabel(cableWrapInfo)
        router?.endFragment()
    }
    override fun cableFlagDoneButtonDidTap(cableFlagInfo: CableFlagInfo) {
        interaction?.updateCableFlagLabel(cableFlagInfo)
        router?.endFragment()
    }
    override fun diecutFlagDoneButtonDidTap(diecutFlagInfo: DiecutFlagInfo) {
        interaction?.updateDiecutFlagLabel(diecutFlagInfo)
        router?.endFragment()
    }
    override fun patchPanelDoneButtonDidTap(patchPanelInfo: PatchPanelInfo) {
        interaction?.updatePatchPanelLabel(patchPanelInfo)
        router?.endFragment()
    }
    /**
     * Terminal block and breaker box reuse PatchPanelInfo as their data type. They are told apart
     * from patch panels only by which interactor and view methods are called.
     */
    override fun terminalBlockDoneButtonDidTap(terminalBlockInfo: PatchPanelInfo) {
        interaction?.updateTerminalBlockLabel(terminalBlockInfo)
        router?.endFragment()
    }
    override fun breakerBoxDoneButtonDidTap(breakerBoxInfo: PatchPanelInfo) {
        interaction?.updateBreakerBoxLabel(breakerBoxInfo)
        router?.endFragment()
    }
    override fun faceplateDoneButtonDidTap(faceplateInfo: FaceplateInfo) {
        interaction?.updateFaceplateLabel(faceplateInfo)
        router?.endFragment()
    }
    override fun punchDownBlockDoneButtonDidTap(punchDownBlockInfo: PunchDownBlockInfo) {
        interaction?.updatePunchDownBlockLabel(punchDownBlockInfo)
        router?.endFragment()
    }
    override fun pvcTubeDoneButtonDidTap(pvcTubeInfo: PvcTubeInfo) {
        interaction?.updatePvcTubeLabel(pvcTubeInfo)
        router?.endFragment()
    }
    override fun hseTubeDoneButtonDidTap(hseTubeInfo: HseTubeInfo) {
        interaction?.updateHseTubeLabel(hseTubeInfo)
        router?.endFragment()
    }

    /**
     * Callbacks from the interactor. Each forwards its info to the matching view method, and does
     * nothing if no view is bound or the fragment has been collected.
     */
    override fun selfLamiLabelDidChange(selfLamiInfo: SelfLamiInfo) {
        view?.get()?.updateSelfLamiView(selfLamiInfo)
    }
    override fun cableWrapLabelDidChange(cableWrapInfo: CableWrapInfo) {
        view?.get()?.updateCableWrapView(cableWrapInfo)
    }
    override fun cableFlagLabelDidChange(cableFlagInfo: CableFlagInfo) {
        view?.get()?.updateCableFlagView(cableFlagInfo)
    }
    override fun diecutFlagLabelDidChange(diecutFlagInfo: DiecutFlagInfo) {
        view?.get()?.updateDiecutFlagView(diecutFlagInfo)
    }
    override fun patchPanelLabelDidChange(patchPanelInfo: PatchPanelInfo) {
        view?.get()?.updatePatchPanelView(patchPanelInfo)
    }
    override fun terminalBlockLabelDidChange(terminalBlockInfo: PatchPanelInfo) {
        view?.get()?.updateTerminalBlockView(terminalBlockInfo)
    }
    override fun breakerBoxLabelDidChange(breakerBoxInfo: PatchPanelInfo) {
        view?.get()?.updateBreakerBoxView(breakerBoxInfo)
    }
    override fun faceplateLabelDidChange(faceplateInfo: FaceplateInfo) {
        view?.get()?.updateFaceplateView(faceplateInfo)
    }
    override fun punchDownBlockLabelDidChange(punchDownBlockInfo: PunchDownBlockInfo) {
        view?.get()?.updatePunchDownBlockView(punchDownBlockInfo)
    }
    override fun pvcTubeLabelDidChange(pvcTubeInfo: PvcTubeInfo) {
        view?.get()?.updatePvcTubeView(pvcTubeInfo)
    }
    override fun hseTubeLabelDidChange(hseTubeInfo: HseTubeInfo) {
        view?.get()?.updateHseTubeView(hseTubeInfo)
    }
}
