package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard

import androidx.fragment.app.Fragment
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

/**
 * Contracts for the cable wizard. A Done tap reaches the Presention, which asks the Interaction to
 * build the label. The Interaction reports back through InteractionCallback.cableLabelDidCreate,
 * and the Router then opens the edit label screen with that LbxFile.
 */
object CableWizardContracts {
    /**
     * The fragment is held weakly so routing never keeps a destroyed fragment alive.
     * Implementations must expect get() to return null and skip navigation then.
     */
    interface Router {
        /** Call to end presenting view */
        fun endFragment()

        /** Function for showing EditLabel ViewController */
        fun showEditLabelView(lbxFile: LbxFile)

        /**
         * Function to show alert asking user if they forgot to save edits
         * @param onOkClicked: function to be called after pressing OK on alert
         */
        fun showUnsavedChangeAlert(onOkClicked: () -> Unit)

        /** Reference to the Android Fragment **/
        var fragment: WeakReference<Fragment>?
    }

    /**
     * Implemented by the view layer. The presenter keeps it only weakly, through Presention.view,
     * so the view owns the presenter and not the other way round.
     */
    interface PresentionCallback {
        /** Call to get reference back to Presention module */
        val presenter: Presention
    }

    /**
     * onCreate and onResume default to no-ops, so implementations override only the lifecycle
     * steps they need. Terminal block, breaker box and patch panel all take PatchPanelInfo, so the
     * method called, not the data, decides which label kind is built. backButtonDidTap is expected
     * to go through showUnsavedChangeAlert only when isEditted is true, and to end the fragment
     * directly otherwise.
     */
    interface Presention {

        /** init function */
        fun onCreate() {}

        /** onResume() */
        fun onResume() {}

        /**
         * CableWrap Done button did tap
         * This function creates lbxFile from the passed in CableWrapInfo class
         * @param cableWrapInfo: contains info to instantiate a CableWrap lbxFile
         */
        fun cableWrapDoneButtonDidTap(cableWrapInfo: CableWrapInfo)

        /**
         * CableFlag Done button did tap
         * This function creates lbxFile from the passed in CableFlagInfo class
         * @param cableFlagInfo: contains info to instantiate a CableFlag lbxFile
         */
        fun cableFlagDoneButtonDidTap(cableFlagInfo: CableFlagInfo)

        /**
         * HseTube Done button did tap
         * This function creates lbxFile from the passed in HseTubeInfo class
         * @param hseTubeInfo: contains info to instantiate a HseTube lbxFile
         */
        fun hseTubeDoneButtonDidTap(hseTubeInfo: HseTubeInfo)

        /**
         * DiecutFlag Done button did tap
         * This function creates lbxFile from the passed in DiecutFlagInfo class
         * @param diecutFlagInfo: contains info to instantiate a DiecutFlag lbxFile
         */
        fun diecutFlagDoneButtonDidTap(diecutFlagInfo: DiecutFlagInfo)

        /**
         * Faceplate Done button did tap
         * This function creates lbxFile from the passed in FaceplateInfo class
         * @param faceplateInfo: contains info to instantiate a Faceplate lbxFile
         */
        fun faceplateDoneButtonDidTap(faceplateInfo: FaceplateInfo)

        /**
         * PunchDownBlock Done button did tap
         * This function creates lbxFile from the passed in PunchDownBlockInfo class
         * @param punchDownBlockInfo: contains info to instantiate a PunchDownBlock lbxFile
         */
        fun punchDownBlockDoneButtonDidTap(punchDownBlockInfo: PunchDownBlockInfo)

        /**
         * SelfLami Done button did tap
         * This function creates lbxFile from the passed in SelfLamiInfo class
         * @param selfLamiInfo: contains info to instantiate a SelfLami lbxFile
         */
        fun selfLamiDoneButtonDidTap(selfLamiInfo: SelfLamiInfo)

        /**
         * PvcTube Done button did tap
         * This function creates lbxFile from the passed in PvcTubeInfo class
         * @param pvcTubeInfo: contains info to instantiate a PVC Tube lbxFile
         */
        fun pvcTubeDoneButtonDidTap(pvcTubeInfo: PvcTubeInfo)

        /**
         * Patch Panel Done button did tap
         * This function creates lbxFile from the passed in PatchPanelInfo class
         * @param patchPanelInfo: contains info to instantiate a PatchPanel lbxFile
         */
        fun patchPanelDoneButtonDidTap(patchPanelInfo: PatchPanelInfo)

        /**
         * Terminal Block Done button did tap
         * This function creates lbxFile from the passed in PatchPanelInfo class
         * @param terminalBlockInfo: contains info to instantiate a TerminalBlock lbxFile
         */
        fun terminalBlockDoneButtonDidTap(terminalBlockInfo: PatchPanelInfo)

        /**
         * Breaker Box Done button did tap
         * This function creates lbxFile from the passed in PatchPanelInfo class
         * @param breakerBoxInfo: contains info to instantiate a Breaker Box lbxFile
         */
        fun breakerBoxDoneButtonDidTap(breakerBoxInfo: PatchPanelInfo)

        /**
         * Back Button, Popup unsave changes alert when necessary
         * @param isEditted: indicates if the user made edits to any of the cablewizard PVs
         */
        fun backButtonDidTap(isEditted: Boolean)

        /** Presention module's interaction module */
        var interaction: Interaction?

        /** Presention module's router */
        var router: Router?

        /**
         * Presention's weak reference to view layer android fragment
         * in order to access the activity to show views
         * */
        var view: WeakReference<PresentionCallback>?
    }

    /**
     * Implemented by the presenter so the Interaction can hand back a finished label without
     * knowing about routing.
     */
    interface InteractionCallback {
        /**
         * Called once per created label. The receiver is expected to pass lbxFile on to
         * Router.showEditLabelView.
         */
        fun cableLabelDidCreate(lbxFile: LbxFile)
    }

    /**
     * The presenter is held weakly so a label still being built does not keep the presenter alive.
     * If it has been collected, get() returns null and the result has nobody to receive it. setup
     * defaults to a no-op.
     */
    interface Interaction {
        // setup
        fun setup() {}

        /**
         * CableWrap Label Creation.
         * When complete, it will get routed to editLabel screen with an instantiated lbx
         * @param cableWrapInfo: CableWrapInfo
         */
        fun createCableWrapLabel(cableWrapInfo: CableWrapInfo)

        /**
         * CableFlag Label Creation.
         * When complete, it will get routed to editLabel screen with an instantiated lbx
         * @param cableFlagInfo: CableFlagInfo
         */
        fun createCableFlagLabel(cableFlagInfo: CableFlagInfo)

        /**
         * HseTube Label Creation.
         * When complete, it will get routed to editLabel screen with an instantiated lbx
         * @param hseTubeInfo: HseTubeInfo
         */
        fun createHseTubeLabel(hseTubeInfo: HseTubeInfo)

        /**
         * DiecutFlag Label Creation.
         * When complete, it will get routed to editLabel screen with an instantiated lbx
         * @param diecutFlagInfo: DiecutFlagInfo
         */
        fun createDiecutFlagLabel(diecutFlagInfo: DiecutFlagInfo)

        /**
         * Faceplate Label Creation.
         * When complete, it will get routed to editLabel screen with an instantiated lbx
         * @param faceplateInfo: FaceplateInfo
         */
        fun createFaceplateLabel(faceplateInfo: FaceplateInfo)

        /**
         * PunchDownBlock Label Creation.
         * When complete, it will get routed to editLabel screen with an instantiated lbx
         * @param punchDownBlockInfo: PunchDownBlockInfo
         */
        fun createPunchDownBlockLabel(punchDownBlockInfo: PunchDownBlockInfo)

        /**
         * SelfLami Label Creation.
         * When complete, it will get routed to editLabel screen with an instantiated lbx
         * @param selfLamiInfo: SelfLamiInfo
         */
        fun createSelfLamiLabel(selfLamiInfo: SelfLamiInfo)

        /**
         * PVC Tube Label Creation.
         * When complete, it will get routed to editLabel screen with an instantiated lbx
         * @param pvcTubeInfo: PvcTubeInfo
         */
        fun createPvcTubeLabel(pvcTubeInfo: PvcTubeInfo)

        /**
         * PatchPanel Label Creation.
         * When complete, it will get routed to editLabel screen with an instantiated lbx
         * @param patchPanelInfo: PatchPanelInfo
         */
        fun createPatchPanelLabel(patchPanelInfo: PatchPanelInfo)

        /**
         * Terminal Block Label Creation.
         * When complete, it will get routed to editLabel screen with an instantiated lbx
         * @param terminalBlockInfo: PatchPanelInfo
         */
        fun createTerminalBlockLabel(terminalBlockInfo: PatchPanelInfo)

        /**
         * Breaker Box Label Creation.
         * When complete, it will get routed to editLabel screen with an instantiated lbx
         * @param breakerBoxInfo: PatchPanelInfo
         */
        fun createBreakerBoxLabel(breakerBoxInfo: PatchPanelInfo)

        /** reference back to the presenter */
        var presenter: WeakReference<InteractionCallback>?
    }
}
