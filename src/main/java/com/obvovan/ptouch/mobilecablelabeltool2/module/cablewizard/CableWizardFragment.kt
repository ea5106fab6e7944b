/*
 * Shows a full-screen dialog where the user fills in settings for one label template category,
 * taken from the navigation arguments, and hands the result to a presenter. onCreateView inflates
 * that category's wizard layout into the scroll view. onViewCreated then wires the presenter
 * module through CableWizardRouter, initialises the per-category UI holders supplied by the
 * mixed-in Util interfaces, and snapshots the category's info as its starting value. Back actions
 * compare the current info with that snapshot so the presenter learns whether anything changed,
 * and the done button passes the current info to the presenter method for that category. Custom
 * form input is stored in a ViewModel on pause and applied again on resume.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.navArgs
import com.obvovan.ptouch.bolap.ConnectCustomFormEventInfo
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.bolap.OpenCustomFormEventInfo
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogCableWizardBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableFlagInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableFlagUI
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableFlagUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableWrapInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableWrapUI
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.CableWrapUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.DiecutFlagInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.DiecutFlagUI
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.DiecutFlagUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.FaceplateInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.FaceplateUI
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.FaceplateUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.HseTubeInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.HseTubeUI
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.HseTubeUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PatchPanelInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PatchPanelUI
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PatchPanelUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PunchDownBlockInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PunchDownBlockUI
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PunchDownUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PvcTubeInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PvcTubeUI
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.PvcTubeUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.SelfLamiInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.SelfLamiUI
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo.SelfLamiUtil
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormInputEntity
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormFile
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.customform.CustomFormManager
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.TemplateCategoryFragmentArgs

/**
 * Besides the presenter callback, it mixes in one Util interface per template category; those
 * interfaces provide the create, init and updateViewStateFor helpers called below, and several of
 * them declare the UI properties that this class overrides.
 */
class CableWizardFragment : DialogFragment(),
    CableWizardContracts.PresentionCallback,
    SelfLamiUtil,
    CableWrapUtil,
    CableFlagUtil,
    DiecutFlagUtil,
    PatchPanelUtil,
    PunchDownUtil,
    FaceplateUtil,
    PvcTubeUtil,
    HseTubeUtil,
    CustomFormExtension,
    BolapEventInfoSendable,
    ViewExtension {

    /**
     * Obtained through viewModels(), so it outlives a configuration change of this fragment and
     * keeps what saveCurrentCustomFormInputData last stored.
     */
    class CableWizardViewModel: ViewModel() {
        /**
         * Null until the first onPause, and set back to null whenever customFormInputData is null
         * at pause time.
         */
        var tempCustomFormInputEntity: CustomFormInputEntity? = null
    }

    /** MVP実装領域start */
    private val presenterDelegate: Lazy<CableWizardPresenter> = viewModels()
    /**
     * Resolved lazily, so the first access creates the CableWizardPresenter in the fragment's
     * ViewModel store; callers see it only through the Presention contract.
     */
    override val presenter get() = presenterDelegate.value as CableWizardContracts.Presention
    /** MVP実装領域end */

    /** ViewModel実装領域start */
    private val viewModelDelegate: Lazy<CableWizardViewModel> = viewModels()
    val viewModel: CableWizardViewModel get() = viewModelDelegate.value
    /** ViewModel実装領域end */

    /** Navigation実装領域start */
    private val argsDelegate: Lazy<TemplateCategoryFragmentArgs> = navArgs()
    /**
     * templateCategory from these arguments selects the layout, title, snapshot, edit check and
     * done action; navArgs throws if the fragment was started without arguments.
     */
    private val args: TemplateCategoryFragmentArgs get() = argsDelegate.value
    /** Navigation実装領域end */

    override var category: TemplateCategory? = null


    /**
     * Non-null only between onCreateView and onDestroyView, which is why every access goes through
     * a safe call.
     */
    private var dialogCableWizardBinding: DialogCableWizardBinding? = null

    /**
     * Evaluated once when the fragment object is constructed, so it holds the active forms of that
     * moment in the order getSortedCustomFormFileList gives and is not refreshed by this class.
     */
    val customFormFileList: List<CustomFormFile> = CustomFormManager.getSortedCustomFormFileList().filter { it.isActive }
    /**
     * The UI holders are created at construction, before any view exists; setupViews later runs
     * the matching init functions.
     */
    override val selfLamiUI: SelfLamiUI = createSelfLamiUI()
    override val cableWrapUI: CableWrapUI = createCableWrapUI()
    private val cableFlagUI: CableFlagUI = createCableFlagUI()
    private val diecutFlagUI: DiecutFlagUI = createDiecutFlagUI()
    override val patchPanelUI: PatchPanelUI = createPatchPanelUI()

    override val faceplateUI: FaceplateUI = createFaceplateUI()
    override val pvcTubeUI: PvcTubeUI = createPvcTubeUI()
    override val hseTubeUI: HseTubeUI = createHseTubeUI()

    /**
     * Snapshots taken at the end of setupViews; only the field for the current category is ever
     * assigned, and all others stay null.
     */
    private var selfLamiInitialInfo: SelfLamiInfo? = null
    private var cableWrapInitialInfo: CableWrapInfo? = null
    private var cableFlagInitialInfo: CableFlagInfo? = null
    private var diecutFlagInitialInfo: DiecutFlagInfo? = null
    private var patchPanelInitialInfo: PatchPanelInfo? = null
    /**
     * TerminalBlock and BreakerBox read the same patchPanelUI as PatchPanel but keep separate
     * snapshots, one per category.
     */
    private var terminalBlockInitialInfo: PatchPanelInfo? = null
    private var breakerBoxInitialInfo: PatchPanelInfo? = null

    private var faceplateInitialInfo: FaceplateInfo? = null

    private val punchDownBlockUI: PunchDownBlockUI = createPunchDownBlockUI()
    private var punchDownBlockInitialInfo: PunchDownBlockInfo? = null

    private var pvcTubeInitialInfo: PvcTubeInfo? = null
    private var hseTubeInitialInfo: HseTubeInfo? = null

    /**
     * Compares the info read from the current category's UI with its snapshot using the info
     * type's equals. If the snapshot is still null because setupViews has not run, any non-null
     * current info counts as edited.
     */
    internal fun isEditted(): Boolean {
        return when (args.templateCategory) {
            TemplateCategory.SelfLami -> {
                val current = selfLamiUI.selfLamiInfo
                val initial = selfLamiInitialInfo
                current != initial
            }

            TemplateCategory.CableWrap -> {
                val current = cableWrapUI.cableWrapInfo
                val initial = cableWrapInitialInfo
                current != initial
            }

            TemplateCategory.CableFlag -> {
                val current = cableFlagUI.cableFlaInfo
                val initial = cableFlagInitialInfo
                current != initial
            }

            TemplateCategory.DiecutFlag -> {
                val current = diecutFlagUI.diecutFlagInfo
                val initial = diecutFlagInitialInfo
                current != initial
            }

            TemplateCategory.PatchPanel -> {
                val current = patchPanelUI.patchPanelInfo
                val initial = patchPanelInitialInfo
                current != initial
            }

            // Same UI as the patch panel; only the snapshot it is compared against differs.
            TemplateCategory.TerminalBlock -> {
                val current = patchPanelUI.patchPanelInfo
                val initial = terminalBlockInitialInfo
                current != initial
            }

            TemplateCategory.BreakerBox -> {
                val current = patchPanelUI.patchPanelInfo
                val initial = breakerBoxInitialInfo
                current != initial
            }

            TemplateCategory.FacePlate -> {
                val current = faceplateUI.faceplateInfo
                val initial = faceplateInitialInfo
                current != initial
            }

            TemplateCategory.PunchDownBlock -> {
                val current = punchDownBlockUI.punchDownBlockInfo
                val initial = punchDownBlockInitialInfo
                current != initial
            }

            TemplateCategory.PVCTube -> {
                val current = pvcTubeUI.pvcTubeInfo
                val initial = pvcTubeInitialInfo
                current != initial
            }

            TemplateCategory.HSETube -> {
                val current = hseTubeUI.hseTubeInfo
                val initial = hseTubeInitialInfo
                current != initial
            }

            // These categories have no wizard form handled here, so back is never reported as an
            // edit for them.
            TemplateCategory.SafetySignage,
            TemplateCategory.AssetManagement,
            TemplateCategory.IDTool,
            TemplateCategory.Others -> {
                false
            }
        }
    }

    /**
     * Builds a full-screen dialog whose back action goes to the presenter together with the edit
     * state. Without a context it falls back to the default dialog, which has none of this back
     * handling.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context ?: return super.onCreateDialog(savedInstanceState)
        // Android 13 and later deliver back through OnBackInvokedDispatcher; older versions call
        // onBackPressed, handled in the else branch.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val dialog = Dialog(context, R.style.AppTheme_FullscreenDialog)
            dialog.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                presenter.backButtonDidTap(isEditted())
            }
            dialog
        } else {
            // onBackPressed is overridden without calling super, so on these versions back does
            // not cancel the dialog on its own.
            object : Dialog(context, R.style.AppTheme_FullscreenDialog) {
                @Deprecated("Deprecated in Java")
                override fun onBackPressed() {
                    presenter.backButtonDidTap(isEditted())
                }
            }
        }
    }

    /**
     * Inflates the shell layout, then the category's wizard layout attached as a child of the
     * scroll view; a category whose wizardLayout is null shows only the shell.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialogCableWizardBinding = DialogCableWizardBinding.inflate(inflater, container, false)
        args.templateCategory.wizardLayout?.let { wizardLayout ->
            inflater.inflate(wizardLayout, dialogCableWizardBinding?.scrollView)
        }

        // fitWindowSize comes from ViewExtension and runs only while the fragment is attached to
        // an activity.
        activity?.let { context ->
            dialogCableWizardBinding?.root?.let { root ->
                root.fitWindowSize(context)
            }
        }
        return dialogCableWizardBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No saved state means a fresh start, so the module is built, as it is for a presenter new
        // since the process was restarted. Otherwise it is rebuilt around the presenter that
        // survived in its ViewModel. This must run before the presenter is used below.
        if (savedInstanceState == null || presenter.interaction == null) {
            CableWizardRouter.assembleModule(this)
        } else {
            CableWizardRouter.reassembleModule(this)
        }

        // newTile is a string resource id; a null id leaves the toolbar with a null title.
        dialogCableWizardBinding?.toolbar?.setTitle(args.templateCategory.newTile?.let {
            requireContext().getString(
                it
            )
        })
        // Set before setupViews so the Util helpers, which declare this property, can see the
        // category.
        category = args.templateCategory

        setupViews()
        setupListeners()

        // Applied to the root after setup and listeners, so it also covers the views inflated for
        // the category.
        setSaveStateRecursive(view, false)

        // The presenter is told last, after views, snapshot and listeners are in place.
        presenter.onCreate()
    }

    override fun onPause() {
        super.onPause()
        // Saving here captures the input whenever the dialog leaves the foreground, including
        // before a configuration change.
        saveCurrentCustomFormInputData()
    }

    /**
     * Stores customFormInputData from CustomFormExtension in the ViewModel, overwriting the
     * previous value even with null. When it is non-null, its file display name and form name also
     * go to AppPreferences, so they outlive this ViewModel; a null value leaves the preferences
     * unchanged.
     */
    fun saveCurrentCustomFormInputData(){
        val newCustomFormInputEntity = customFormInputData
        viewModel.tempCustomFormInputEntity = newCustomFormInputEntity
        newCustomFormInputEntity?.let {
            AppPreferences.AppInfo.LastSelectedCustomFormFile.value = it.fileDisplayName
            AppPreferences.AppInfo.LastSelectedCustomFormName.value = it.customFormName
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held; later safe calls on it do nothing.
        dialogCableWizardBinding = null
    }

    /**
     * findViewById returns null for views the category's layout lacks, and the safe calls then
     * skip those listeners.
     */
    private fun setupListeners() {
        dialogCableWizardBinding?.toolbar?.setNavigationOnClickListener {
            presenter.backButtonDidTap(
                isEditted()
            )
        }
        dialogCableWizardBinding?.doneButton?.setOnClickListener {
            doneButtonDidTap()
        }
        // Each tap refreshes the custom form section, and only a tap that leaves the box checked
        // logs an open event.
        dialogCableWizardBinding?.root?.findViewById<AppCompatCheckBox>(R.id.customFormCheckBox)
            ?.let { customFormCheckBox ->
                customFormCheckBox.setOnClickListener {
                    updateCustomFormVisibility()
                    if (customFormCheckBox.isChecked) {
                        EventLogger.storeOpenCustomFormEvent(AppPreferences.Printer.extractDeviceEventInfo(), OpenCustomFormEventInfo(1))
                    }
                }
            }
        dialogCableWizardBinding?.root?.findViewById<LinearLayout>(R.id.customFormDescriptionLayout)
            ?.setOnClickListener {
                expandCustomFormDescription()
            }
        // Picking a media item reruns the visibility pass for the category and refreshes the
        // length hint from cableWrapUI.media, whatever the category.
        dialogCableWizardBinding?.root?.findViewById<AppCompatAutoCompleteTextView>(R.id.mediaSelector)
            ?.setOnItemClickListener { adapterView, view, i, l ->
                updateViewStateAndVisibility()
                updateLengthHint(cableWrapUI.media)
            }
    }

    /**
     * Logs a connect event if the custom form box is checked, then sends the info read from the
     * current category's UI to the matching presenter method. TerminalBlock and BreakerBox send
     * the same patch panel info to different methods; categories without a wizard do nothing.
     */
    private fun doneButtonDidTap() {
        dialogCableWizardBinding?.root?.findViewById<AppCompatCheckBox>(R.id.customFormCheckBox)
            ?.let { customFormCheckBox ->
                if (customFormCheckBox.isChecked) {
                    EventLogger.storeConnectCustomFormEvent(AppPreferences.Printer.extractDeviceEventInfo(), ConnectCustomFormEventInfo(1))
                }
            }
        when (args.templateCategory) {
            TemplateCategory.SelfLami -> presenter.selfLamiDoneButtonDidTap(
                selfLamiUI.selfLamiInfo
            )

            TemplateCategory.CableWrap -> presenter.cableWrapDoneButtonDidTap(
                cableWrapUI.cableWrapInfo
            )

            TemplateCategory.CableFlag -> presenter.cableFlagDoneButtonDidTap(
                cableFlagUI.cableFlaInfo
            )

            TemplateCategory.DiecutFlag -> presenter.diecutFlagDoneButtonDidTap(
                diecutFlagUI.diecutFlagInfo
            )

            TemplateCategory.PatchPanel -> presenter.patchPanelDoneButtonDidTap(
                patchPanelUI.patchPanelInfo
            )

            TemplateCategory.TerminalBlock -> presenter.terminalBlockDoneButtonDidTap(
                patchPanelUI.patchPanelInfo
            )

            TemplateCategory.BreakerBox -> presenter.breakerBoxDoneButtonDidTap(
                patchPanelUI.patchPanelInfo
            )

            TemplateCategory.FacePlate -> presenter.faceplateDoneButtonDidTap(
                faceplateUI.faceplateInfo
            )

            TemplateCategory.PunchDownBlock -> presenter.punchDownBlockDoneButtonDidTap(
                punchDownBlockUI.punchDownBlockInfo
            )

            TemplateCategory.PVCTube -> presenter.pvcTubeDoneButtonDidTap(
                pvcTubeUI.pvcTubeInfo
            )

            TemplateCategory.HSETube -> presenter.hseTubeDoneButtonDidTap(
                hseTubeUI.hseTubeInfo
            )

            TemplateCategory.SafetySignage,
            TemplateCategory.AssetManagement,
            TemplateCategory.IDTool,
            TemplateCategory.Others -> {
                // do nothing
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The presenter resumes first, then the custom form section is shown or hidden before the
        // saved input is applied to it.
        presenter.onResume()
        updateCustomFormVisibility()
        reflectSavedCustomFormInputData()
    }

    /**
     * Runs every init helper except the PVC and HSE tube ones, which run only for their own
     * category, then builds the custom form file list and runs the visibility pass. The snapshot
     * is taken after all of that, so values set during init count as the starting point, not as
     * edits. For example, if initCableWrapUI fills in a default, the snapshot already holds it,
     * and pressing back untouched makes isEditted return false; taking the snapshot earlier would
     * report changes the user never made.
     */
    private fun setupViews() {
        initCableUI()
        initSelfLamiUI()
        initCableWrapUI()
        initCableFlagUI()
        initDiecutFlagUI()
        initPatchPanelUI()
        initFaceplateUI()
        initPunchDownBlockUI()
        if (args.templateCategory == TemplateCategory.PVCTube) {
            initPvcTubeUI()
        }
        if (args.templateCategory == TemplateCategory.HSETube) {
            initHseTubeUI()
        }
        createCustomFormFileList()

        updateViewStateAndVisibility()

        when (args.templateCategory) {
            TemplateCategory.SelfLami -> selfLamiInitialInfo = selfLamiUI.selfLamiInfo
            TemplateCategory.CableWrap -> cableWrapInitialInfo = cableWrapUI.cableWrapInfo
            TemplateCategory.CableFlag -> cableFlagInitialInfo = cableFlagUI.cableFlaInfo
            TemplateCategory.DiecutFlag -> diecutFlagInitialInfo = diecutFlagUI.diecutFlagInfo
            TemplateCategory.PatchPanel -> patchPanelInitialInfo = patchPanelUI.patchPanelInfo
            TemplateCategory.TerminalBlock -> terminalBlockInitialInfo = patchPanelUI.patchPanelInfo
            TemplateCategory.BreakerBox -> breakerBoxInitialInfo = patchPanelUI.patchPanelInfo
            TemplateCategory.FacePlate -> faceplateInitialInfo = faceplateUI.faceplateInfo
            TemplateCategory.PunchDownBlock -> punchDownBlockInitialInfo =
                punchDownBlockUI.punchDownBlockInfo

            TemplateCategory.PVCTube -> pvcTubeInitialInfo = pvcTubeUI.pvcTubeInfo
            TemplateCategory.HSETube -> hseTubeInitialInfo = hseTubeUI.hseTubeInfo
            TemplateCategory.SafetySignage,
            TemplateCategory.AssetManagement,
            TemplateCategory.IDTool,
            TemplateCategory.Others -> {
                // do nothing
            }
        }
        // The extra description starts hidden; the description layout's click listener calls
        // expandCustomFormDescription.
        dialogCableWizardBinding?.root?.findViewById<TextView>(R.id.customFormExtraDescriptionTextView)?.visibility = View.GONE

    }

    /**
     * Called once during setup and again after each media selection. TerminalBlock and BreakerBox
     * reuse the patch panel update, and the categories grouped together have no view state to
     * update.
     */
    private fun updateViewStateAndVisibility() {
        when (args.templateCategory) {
            TemplateCategory.SelfLami -> updateViewStateForSelfLami()
            TemplateCategory.CableWrap -> updateViewStateForCableWrap()
            TemplateCategory.CableFlag,TemplateCategory.DiecutFlag,
            TemplateCategory.PunchDownBlock, TemplateCategory.SafetySignage,
            TemplateCategory.AssetManagement,
            TemplateCategory.IDTool,
            TemplateCategory.Others -> {
                // nothing to do
            }
            TemplateCategory.PatchPanel -> updateViewStateForPatchPanel()
            TemplateCategory.TerminalBlock -> updateViewStateForPatchPanel()
            TemplateCategory.BreakerBox -> updateViewStateForPatchPanel()
            TemplateCategory.FacePlate -> updateViewStateForFaceplate()
            TemplateCategory.PVCTube -> updateViewStateForPvcTube()
            TemplateCategory.HSETube -> updateViewStateForHseTube()
        }

    }

}
