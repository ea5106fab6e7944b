/*
 * Shows a bottom-sheet dialog for editing the options of one label template category, which is
 * chosen by the navigation argument templateCategory. onCreateView inflates a shared shell and
 * places the category's own layout inside its scroll area. onViewCreated wires the module through
 * EditCableRouter, sets the title and category, initialises every per-template UI helper, attaches
 * toolbar listeners and only then starts the presenter. The presenter pushes stored values back
 * through the update*View callbacks, which copy them into the matching helper. Tapping Done reads
 * that helper's info object and hands it to the presenter method for the category.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editcable

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogCableObjectBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.setLandscapeDialogStyle
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableFlagInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableFlagUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableWrapInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableWrapUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.DiecutFlagInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.DiecutFlagUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.FaceplateInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.FaceplateUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.HseTubeInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.HseTubeUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PatchPanelInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PatchPanelUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PunchDownBlockInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PunchDownUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PvcTubeInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PvcTubeUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.SelfLamiInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.SelfLamiUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EditCableFragment :
    BottomSheetDialogFragment(),
    EditCableContracts.PresentionCallback,
    SelfLamiUtil,
    CableWrapUtil,
    CableFlagUtil,
    DiecutFlagUtil,
    PatchPanelUtil,
    FaceplateUtil,
    PunchDownUtil,
    PvcTubeUtil,
    HseTubeUtil,
    FragmentExtension {
    /**
     * Navigation arguments; templateCategory decides the inflated layout, the toolbar title and
     * which presenter method Done calls.
     */
    private val args: EditCableFragmentArgs by navArgs()
    /**
     * Obtained through viewModels, so the same EditCablePresenter instance is kept while this
     * fragment's ViewModelStore lives, including across view recreation.
     */
    override val presenter: EditCableContracts.Presention by viewModels<EditCablePresenter>()
    /**
     * Stays null until onViewCreated copies it from args.
     */
    override var category: TemplateCategory? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses safe calls, so a call
     * made while no view exists does nothing.
     */
    private var dialogCableObjectBinding: DialogCableObjectBinding? = null
    /**
     * All nine helpers are built when the fragment is constructed, before any view exists,
     * whatever the category is.
     */
    override val selfLamiUI = createSelfLamiUI()
    override val cableWrapUI = createCableWrapUI()
    private val cableFlagUI = createCableFlagUI()
    private val diecutFlagUI = createDiecutFlagUI()
    override val patchPanelUI = createPatchPanelUI()
    override val faceplateUI = createFaceplateUI()
    override val pvcTubeUI = createPvcTubeUI()
    override val hseTubeUI = createHseTubeUI()
    private val punchDownBlockUI = createPunchDownBlockUI()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the bottom-sheet theme applies to it.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment adds the returned root to the container
        // itself.
        dialogCableObjectBinding = DialogCableObjectBinding.inflate(inflater, container, false)
        // When objectLayout is null, only the shell is shown. The two-argument inflate with a
        // non-null root attaches the category layout straight into scrollViewContentLayout.
        args.templateCategory.objectLayout?.run {
            inflater.inflate(
                this,
                dialogCableObjectBinding?.scrollViewContentLayout
            )
        }
        return dialogCableObjectBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null bundle means first creation, so the module is assembled. Otherwise the fragment
        // is being recreated and the existing module is reassembled.
        if (savedInstanceState == null) {
            EditCableRouter.assembleModule(this)
        } else {
            EditCableRouter.reassembleModule(this)
        }
        dialogCableObjectBinding?.toolbar?.setTitle(args.templateCategory.title)
        // Assigned before the helper init calls and presenter.onCreate below.
        this.category = args.templateCategory

        // UI setup
        setupViews()

        // setup click listeners
        setupListeners()
        // Runs last, so any update*View callback it triggers finds the helpers and listeners
        // already set up.
        presenter.onCreate()
    }

    override fun onResume() {
        // Applied before super.onResume and before the presenter's own onResume.
        setLandscapeDialogStyle()
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference because the fragment can outlive its view hierarchy.
        dialogCableObjectBinding = null
    }

    private fun setupListeners() {
        // The navigation icon leaves the dialog without passing any edited values to the
        // presenter.
        dialogCableObjectBinding?.toolbar?.setNavigationOnClickListener {
            safePopBackStack()
        }
        // Returns true only for the done item, marking it handled; every other item id is reported
        // as not consumed.
        dialogCableObjectBinding?.toolbar?.setOnMenuItemClickListener {
            return@setOnMenuItemClickListener when (it.itemId) {
                R.id.done -> {
                    doneButtonDidTap()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * TerminalBlock and BreakerBox read patchPanelUI.patchPanelInfo, the same helper PatchPanel
     * uses. SafetySignage, AssetManagement, IDTool and Others send nothing, so Done has no effect
     * for them here.
     */
    private fun doneButtonDidTap() {
        when (args.templateCategory) {
            TemplateCategory.SelfLami -> presenter.selfLamiDoneButtonDidTap(selfLamiUI.selfLamiInfo)
            TemplateCategory.CableWrap -> presenter.cableWrapDoneButtonDidTap(cableWrapUI.cableWrapInfo)
            TemplateCategory.CableFlag -> presenter.cableFlagDoneButtonDidTap(cableFlagUI.cableFlaInfo)
            TemplateCategory.DiecutFlag -> presenter.diecutFlagDoneButtonDidTap(diecutFlagUI.diecutFlagInfo)
            TemplateCategory.PatchPanel -> presenter.patchPanelDoneButtonDidTap(patchPanelUI.patchPanelInfo)
            TemplateCategory.FacePlate -> presenter.faceplateDoneButtonDidTap(faceplateUI.faceplateInfo)
            TemplateCategory.TerminalBlock -> presenter.terminalBlockDoneButtonDidTap(patchPanelUI.patchPanelInfo)
            TemplateCategory.PunchDownBlock -> presenter.punchDownBlockDoneButtonDidTap(punchDownBlockUI.punchDownBlockInfo)
            TemplateCategory.PVCTube -> presenter.pvcTubeDoneButtonDidTap(pvcTubeUI.pvcTubeInfo)
            TemplateCategory.HSETube -> presenter.hseTubeDoneButtonDidTap(hseTubeUI.hseTubeInfo)
            TemplateCategory.BreakerBox -> presenter.breakerBoxDoneButtonDidTap(patchPanelUI.patchPanelInfo)
            TemplateCategory.SafetySignage,
            TemplateCategory.AssetManagement ,
            TemplateCategory.IDTool ,
            TemplateCategory.Others -> {
            }
        }
    }

    /**
     * Every helper is initialised, not only the one that matches the current category.
     */
    private fun setupViews() {
        initCableUI()
        initSelfLamiUI()
        initCableFlagUI()
        initCableWrapUI()
        initDiecutFlagUI()
        initPatchPanelUI()
        initFaceplateUI()
        initPunchDownBlockUI()
        initPvcTubeUI()
        initHseTubeUI()
        // findViewById returns null when the inflated category layout has no
        // cableWrapObjectRootLayout, and the block is then skipped.
        // setAnimateParentHierarchy(false) keeps the child-change animation from spreading to the
        // parent layouts.
        dialogCableObjectBinding?.root?.findViewById<LinearLayout>(R.id.cableWrapObjectRootLayout)
            ?.run {
                layoutTransition = LayoutTransition().apply { setAnimateParentHierarchy(false) }
            }
    }

    /**
     * PatchPanel, TerminalBlock and BreakerBox share one updater. The remaining categories need no
     * view-state change.
     */
    private fun updateViewStateAndVisibility() {
        when (args.templateCategory) {
            TemplateCategory.SelfLami -> updateViewStateForSelfLami()
            TemplateCategory.CableWrap -> updateViewStateForCableWrap()
            TemplateCategory.PatchPanel -> updateViewStateForPatchPanel()
            TemplateCategory.TerminalBlock -> updateViewStateForPatchPanel()
            TemplateCategory.BreakerBox -> updateViewStateForPatchPanel()
            TemplateCategory.PVCTube -> updateViewStateForPvcTube()
            TemplateCategory.HSETube -> updateViewStateForHseTube()
            TemplateCategory.CableFlag,
            TemplateCategory.DiecutFlag,
            TemplateCategory.PunchDownBlock,
            TemplateCategory.FacePlate,
            TemplateCategory.SafetySignage,
            TemplateCategory.AssetManagement ,
            TemplateCategory.IDTool ,
            TemplateCategory.Others -> {}
        }
    }

    /**
     * Only the auto-length flag is carried over for self-laminating labels.
     */
    override fun updateSelfLamiView(selfLamiInfo: SelfLamiInfo) {
        selfLamiUI.isAutoLength = selfLamiInfo.isAutoSize
    }

    override fun updatePvcTubeView(pvcTubeInfo: PvcTubeInfo) {
        pvcTubeUI.isAutoLength = pvcTubeInfo.isAutoSize
    }

    override fun updateHseTubeView(hseTubeInfo: HseTubeInfo) {
        hseTubeUI.isAutoLength = hseTubeInfo.isAutoSize
    }

    /**
     * Copies three independent flags: orientation, auto length and text repetition.
     */
    override fun updateCableWrapView(cableWrapInfo: CableWrapInfo) {
        cableWrapUI.isVertical = cableWrapInfo.vertical
        cableWrapUI.isAutoLength = cableWrapInfo.isAutoSize
        cableWrapUI.isRepeatText = cableWrapInfo.repeatedText
    }

    /**
     * Diameter, flag length and layout are copied one to one from the presenter's CableFlagInfo.
     */
    override fun updateCableFlagView(cableFlagInfo: CableFlagInfo) {
        cableFlagUI.diameter = cableFlagInfo.cableDiameter
        cableFlagUI.flagLength = cableFlagInfo.flagLength
        cableFlagUI.layout = cableFlagInfo.layout
    }

    override fun updateDiecutFlagView(diecutFlagInfo: DiecutFlagInfo) {
        diecutFlagUI.layout = diecutFlagInfo.layout
    }

    /**
     * blockNumber is derived from the ratio list. For example, a blockRatio with 3 entries gives
     * blockNumber 3, and it is assigned before blockRatio itself.
     */
    override fun updatePatchPanelView(patchPanelInfo: PatchPanelInfo) {
        patchPanelUI.blockLength = patchPanelInfo.blockLength
        patchPanelUI.blockNumber = patchPanelInfo.blockRatio.size
        patchPanelUI.blockRatio = patchPanelInfo.blockRatio
        patchPanelUI.vertical = patchPanelInfo.vertical
        patchPanelUI.separator = patchPanelInfo.separator
        patchPanelUI.reverse = patchPanelInfo.reverse
    }

    /**
     * Writes the same fields into the shared patchPanelUI helper, in the same order as
     * updatePatchPanelView.
     */
    override fun updateTerminalBlockView(terminalBlockInfo: PatchPanelInfo) {
        patchPanelUI.blockLength = terminalBlockInfo.blockLength
        patchPanelUI.blockNumber = terminalBlockInfo.blockRatio.size
        patchPanelUI.blockRatio = terminalBlockInfo.blockRatio
        patchPanelUI.vertical = terminalBlockInfo.vertical
        patchPanelUI.separator = terminalBlockInfo.separator
        patchPanelUI.reverse = terminalBlockInfo.reverse
    }

    /**
     * Breaker boxes use PatchPanelInfo and the patchPanelUI helper too, so these assignments match
     * updatePatchPanelView.
     */
    override fun updateBreakerBoxView(breakerBoxInfo: PatchPanelInfo) {
        patchPanelUI.blockLength = breakerBoxInfo.blockLength
        patchPanelUI.blockNumber = breakerBoxInfo.blockRatio.size
        patchPanelUI.blockRatio = breakerBoxInfo.blockRatio
        patchPanelUI.vertical = breakerBoxInfo.vertical
        patchPanelUI.separator = breakerBoxInfo.separator
        patchPanelUI.reverse = breakerBoxInfo.reverse
    }

    /**
     * Only the block count and orientation are carried over for faceplates.
     */
    override fun updateFaceplateView(faceplateInfo: FaceplateInfo) {
        faceplateUI.blockCount = faceplateInfo.blockCount
        faceplateUI.vertical = faceplateInfo.vertical
    }

    /**
     * Copies module width, block type, sequence type and start value into the private punch-down
     * helper.
     */
    override fun updatePunchDownBlockView(punchDownBlockInfo: PunchDownBlockInfo) {
        punchDownBlockUI.moduleWidth = punchDownBlockInfo.moduleWidth
        punchDownBlockUI.blockType = punchDownBlockInfo.blockType
        punchDownBlockUI.sequenceType = punchDownBlockInfo.sequenceType
        punchDownBlockUI.startValue = punchDownBlockInfo.startValue
    }
}
