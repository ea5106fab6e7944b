/*
 * Relays the cable wizard's UI events to the interactor and navigation to the router. The wizard
 * screen reports a finished form for one of the label kinds, and the presenter passes its info
 * object to the matching interactor create call. When the interactor calls back with the created
 * file, the router closes the wizard and opens the label editor. The router, interactor and view
 * references start as null and are filled in by CableWizardRouter.assembleModule, so any event
 * that arrives before that wiring is dropped without error.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.lbxfinder.LbxFile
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

class CableWizardPresenter : ViewModel(), CableWizardContracts.Presention, CableWizardContracts.InteractionCallback {

    /**
     * Held as a weak reference so that this ViewModel, which can outlive its fragment, does not
     * keep the fragment alive; reassembleModule points it at a new fragment instance.
     */
    override var view: WeakReference<CableWizardContracts.PresentionCallback>? = null
    override var router: CableWizardContracts.Router? = null
    override var interaction: CableWizardContracts.Interaction? = null

    /**
     * Runs interactor setup, and does nothing if the interactor has not been wired yet.
     */
    override fun onCreate() {
        interaction?.setup()
    }

    override fun selfLamiDoneButtonDidTap(selfLamiInfo: SelfLamiInfo) {
        interaction?.createSelfLamiLabel(selfLamiInfo)
    }

    override fun cableWrapDoneButtonDidTap(cableWrapInfo: CableWrapInfo) {
        interaction?.createCableWrapLabel(cableWrapInfo)
    }

    override fun cableFlagDoneButtonDidTap(cableFlagInfo: CableFlagInfo) {
        interaction?.createCableFlagLabel(cableFlagInfo)
    }

    override fun diecutFlagDoneButtonDidTap(diecutFlagInfo: DiecutFlagInfo) {
        interaction?.createDiecutFlagLabel(diecutFlagInfo)
    }

    override fun patchPanelDoneButtonDidTap(patchPanelInfo: PatchPanelInfo) {
        interaction?.createPatchPanelLabel(patchPanelInfo)
    }

    /**
     * Terminal block and breaker box labels use the same PatchPanelInfo form data as patch panels
     * but go to their own interactor calls.
     */
    override fun terminalBlockDoneButtonDidTap(terminalBlockInfo: PatchPanelInfo) {
        interaction?.createTerminalBlockLabel(terminalBlockInfo)
    }

    override fun breakerBoxDoneButtonDidTap(breakerBoxInfo: PatchPanelInfo) {
        interaction?.createBreakerBoxLabel(breakerBoxInfo)
    }

    override fun faceplateDoneButtonDidTap(faceplateInfo: FaceplateInfo) {
        interaction?.createFaceplateLabel(faceplateInfo)
    }

    override fun punchDownBlockDoneButtonDidTap(punchDownBlockInfo: PunchDownBlockInfo) {
        interaction?.createPunchDownBlockLabel(punchDownBlockInfo)
    }

    override fun pvcTubeDoneButtonDidTap(pvcTubeInfo: PvcTubeInfo) {
        interaction?.createPvcTubeLabel(pvcTubeInfo)
    }

    override fun hseTubeDoneButtonDidTap(hseTubeInfo: HseTubeInfo) {
        interaction?.createHseTubeLabel(hseTubeInfo)
    }

    /**
     * The interactor calls this through its weak presenter reference once a label file exists. The
     * wizard fragment is popped first and then the edit screen is started with that file.
     */
    override fun cableLabelDidCreate(lbxFile: LbxFile) {
        router?.endFragment()
        router?.showEditLabelView(lbxFile)
    }

    /**
     * With unsaved edits, the wizard closes only when the alert's positive button is tapped, and
     * cancelling keeps it open; without edits it closes at once.
     */
    override fun backButtonDidTap(isEditted: Boolean) {
        if (isEditted) {
            router?.showUnsavedChangeAlert {
                router?.endFragment()
            }
        }
        else {
            router?.endFragment()
        }
    }
}
