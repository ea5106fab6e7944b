/*
 * Shows a full-height bottom sheet of print options (copies, resolution, quality priority, cut
 * options, numbering and a database record range) and forwards the user's choices to a presenter
 * obtained through viewModels. The presenter pushes state back through the callback methods.
 * updateView fills the controls from AppPreferences and the entity, updatePrintProgress switches
 * the status bar, buttons and keep-screen-on flag by PrintState, and updatePreviewImage feeds the
 * preview list. Checkbox values are written to AppPreferences only when Print is tapped. They are
 * then read back into a PrintLabelParameter, where hidden controls give fixed defaults.
 * fixCutOptionState keeps the cut checkboxes and the cut diagram consistent after any cut click,
 * preference load or resume.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogPrintOptionBinding
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.PartPrinterBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.setLandscapeDialogStyle
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.Resolution
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Serves as the view side of PrintLabelContracts: user actions leave through presenter, and the
 * presenter's results arrive through the overridden update methods.
 */
class PrintLabelFragment : BottomSheetDialogFragment(), PrintLabelContracts.PresentionCallback, FragmentExtension {
    /**
     * Binding of the whole sheet; it exists only between onCreateView and onDestroyView, which is
     * why every access uses a safe call.
     */
    private var dialogPrintOptionBinding: DialogPrintOptionBinding? = null
    /**
     * Shortcut to the printer part inside dialogPrintOptionBinding; it is cleared together with
     * it.
     */
    private var partPrinterBinding: PartPrinterBinding? = null

    /**
     * Created by viewModels, so the same presenter instance is kept while the fragment's view is
     * rebuilt after a configuration change.
     */
    override val presenter: PrintLabelContracts.Presention by viewModels<PrintLabelPresenter>()

    /**
     * Range text field, found by view tag rather than through the binding; its text goes with
     * every print and every range submission.
     */
    private var inputLayout: TextInputLayout? = null
    /**
     * Last state accepted by updatePrintProgress; it keeps Canceling and Erroring in place so a
     * later Printing update, or a Canceling after Erroring, does not overwrite them on screen.
     */
    private var previousState: PrintState? = null
    /**
     * Latest progress update; it starts as Waiting so the toolbar back arrow works before any
     * update arrives, and so the preview adapter gets a starting state.
     */
    private var progressEntity = PrintProgressEntity(PrintState.Waiting, 0, 0, 0)

    /**
     * Set when the range text has already been submitted by keyboard Done, or must not be
     * submitted (switching to all records). This stops the focus-loss listener from sending it
     * again; it is cleared after each focus loss.
     */
    private var isRangeChangeHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why the bottom-sheet theme is
        // applied in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the dialog fragment attaches the returned root itself.
        dialogPrintOptionBinding = DialogPrintOptionBinding.inflate(inflater, container, false)
        partPrinterBinding = dialogPrintOptionBinding?.partPrinter
        dialogPrintOptionBinding?.root?.let {
            inputLayout = it.findViewWithTag("rangeInputLayout")
        }
        return dialogPrintOptionBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            // A saved state means the fragment is being recreated, so the router's reassemble path
            // is used instead of the first-time assembly.
            PrintLabelRouter.assembleModule(this)
        } else {
            PrintLabelRouter.reassembleModule(this)
        }
        dialogPrintOptionBinding?.run {
            previewListRecyclerView.apply {
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(previewListRecyclerView.context)
                // The adapter starts with progressEntity's state, which is Waiting on a fresh
                // fragment.
                adapter = PreviewImageAdapter(currentState = progressEntity.state)
            }
        }
        // Copies start once; the printer part is shown again each time the printer dialog on top of this
        // sheet closes, as this sheet's navigation entry is resumed.
        dialogPrintOptionBinding?.copiesLayout?.value =
            if (AppPreferences.PrintOption.EnableUseLastPrintCopy.value) AppPreferences.PrintOption.Copies.value else 1
        // Adding the observer while the entry is already resumed delivers ON_RESUME at once, so
        // this also fills the printer part on first display.
        findNavController().currentBackStackEntry?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) updatePrinterInfo()
        })
        setupListeners()
        // Listeners are installed before the presenter starts, so any view update it triggers
        // lands on controls that already report changes back.
        presenter.onCreate()
        // The resolution row is always hidden, yet its selector text, set by
        // updateViewByAppPreferences, still supplies the resolution saved on each print.
        dialogPrintOptionBinding?.resolutionInputLayout?.visibility = View.GONE
    }

    override fun onDestroy() {
        // Tied to the fragment rather than its view, so it runs once per fragment instance even if
        // the view is rebuilt.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        (dialogPrintOptionBinding?.previewListRecyclerView?.adapter as? PreviewImageAdapter)?.cancelJob()
        super.onDestroyView()
        // Dropping the bindings releases the view hierarchy; later presenter callbacks then do
        // nothing through the safe calls.
        dialogPrintOptionBinding = null
        partPrinterBinding = null
    }

    /**
     * Refreshes the printer name, the connection text and the model-dependent options from
     * AppPreferences; it runs on every resume of this navigation entry, after the printer dialog
     * may have changed the model.
     */
    private fun updatePrinterInfo() {
        partPrinterBinding?.printerNameTextView?.text = AppPreferences.Printer.printerName
        if (AppPreferences.Printer.isConnected()) {
            partPrinterBinding?.ipAddressTextView?.text = AppPreferences.Printer.IpAddress.value
        } else {
            partPrinterBinding?.ipAddressTextView?.text = getString(R.string.not_connect)
        }
        dialogPrintOptionBinding?.priorityOnQualityLayout?.visibility =
            if (AppPreferences.Printer.Model.value.isSupportPriorityOnQuality) View.VISIBLE else View.GONE
        dialogPrintOptionBinding?.autoCutCheckBox?.visibility =
            if (AppPreferences.Printer.Model.value.isSupportAutoCut) View.VISIBLE else View.GONE
        dialogPrintOptionBinding?.cutPauseCheckBox?.visibility =
            if (AppPreferences.Printer.Model.value.isSupportCutPause) View.VISIBLE else View.GONE
        dialogPrintOptionBinding?.halfCutCheckBox?.visibility =
            if (AppPreferences.Printer.Model.value.isSupportHalfCut) View.VISIBLE else View.GONE

        partPrinterBinding?.printerImageView?.setImageDrawable(AppPreferences.Printer.Model.value.image)
    }

    private fun setupListeners() {
        // The back arrow acts only while Waiting; in any other state the tap is ignored.
        dialogPrintOptionBinding?.toolbar?.setNavigationOnClickListener {
            when (progressEntity.state) {
                // Passes false, while the status-bar cancel button passes true.
                PrintState.Waiting -> presenter.cancelButtonDidTap(false)
                else -> {}
            }
        }
        partPrinterBinding?.printerView?.setOnClickListener {
            presenter.printerButtonDidTap()
        }
        // Each numbering field change resends the whole NumberingInfo; nothing is sent while
        // numbering is hidden, because getNumberingInfo then returns null.
        dialogPrintOptionBinding?.numberingCountLayout?.doAfterValueChanged {
            getNumberingInfo()?.let {
                presenter.numberingInfoDidChange(it)
            }
        }
        dialogPrintOptionBinding?.numberingIncrementLayout?.doAfterValueChanged {
            getNumberingInfo()?.let {
                presenter.numberingInfoDidChange(it)
            }
        }
        dialogPrintOptionBinding?.numberingStartValueLayout?.doAfterValueChanged {
            getNumberingInfo()?.let {
                presenter.numberingInfoDidChange(it)
            }
        }
        dialogPrintOptionBinding?.printButton?.setOnClickListener {
            // Preferences are saved first because the flags below are read back from
            // AppPreferences, not from the checkboxes.
            updateAppPreferencesByView()
            val isPriorityOnQuality =
                (dialogPrintOptionBinding?.priorityOnQualityLayout?.visibility == View.VISIBLE && AppPreferences.PrintOption.EnablePriorityOnQuality.value)
            // Models with cut pause use that checkbox as the cut flag, others use auto cut; a
            // hidden checkbox always counts as off.
            val isCut = if (AppPreferences.Printer.Model.value.isSupportCutPause) {
                dialogPrintOptionBinding?.cutPauseCheckBox?.visibility == View.VISIBLE && AppPreferences.PrintOption.EnableCutPause.value
            } else {
                dialogPrintOptionBinding?.autoCutCheckBox?.visibility == View.VISIBLE && AppPreferences.PrintOption.EnableAutoCut.value
            }
            // Hidden controls map to defaults. For example, if cutAtEndCheckBox is hidden, cut at
            // end is true whatever the preference. If specialTapeCheckBoxLayout is hidden, manual
            // cut is false. Copies fall back to 0 and the range text to an empty string when their
            // views are missing.
            presenter.printButtonDidTap(
                PrintLabelParameter(
                    dialogPrintOptionBinding?.copiesLayout?.value ?: 0,
                    isPriorityOnQuality,
                    getNumberingInfo(),
                    AppPreferences.PrintOption.PrintResolution.value,
                    isCut,
                    (dialogPrintOptionBinding?.halfCutCheckBox?.visibility == View.VISIBLE && AppPreferences.PrintOption.EnableHalfCut.value),
                    if (dialogPrintOptionBinding?.cutAtEndCheckBox?.visibility == View.VISIBLE) AppPreferences.PrintOption.EnableCutAtEnd.value else true,
                    (dialogPrintOptionBinding?.specialTapeCheckBoxLayout?.visibility == View.VISIBLE && AppPreferences.PrintOption.EnableManualCut.value)
                ), inputLayout?.editText?.text?.toString() ?: ""
            )
        }
        // Every cut-related click recomputes which cut boxes are enabled and which diagram is
        // shown.
        dialogPrintOptionBinding?.cutPauseCheckBox?.setOnClickListener {
            fixCutOptionState()
        }
        dialogPrintOptionBinding?.autoCutCheckBox?.setOnClickListener {
            fixCutOptionState()
        }
        dialogPrintOptionBinding?.halfCutCheckBox?.setOnClickListener {
            fixCutOptionState()
        }
        dialogPrintOptionBinding?.cutAtEndCheckBox?.setOnClickListener {
            fixCutOptionState()
        }
        dialogPrintOptionBinding?.specialTapeCheckBox?.setOnClickListener {
            fixCutOptionState()
        }
        dialogPrintOptionBinding?.cancel?.setOnClickListener {
            // Passes true, while the toolbar back arrow passes false.
            presenter.cancelButtonDidTap(true)
        }
    }

    override fun onResume() {
        super.onResume()

        setLandscapeDialogStyle()
        // stretch the bottom sheet to full height and expand it
        val parentView = view?.parent as View
        val params = parentView.layoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        parentView.layoutParams = params
        val behavior = BottomSheetBehavior.from(parentView)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Runs again on resume because the cut checkbox visibilities may have changed while the
        // printer dialog was on top.
        fixCutOptionState()

        presenter.onResume()
    }

    override fun onDetach() {
        super.onDetach()
        // Runs on every detach, including a plain dismissal without printing.
        presenter.rollbackRange()
    }

    /**
     * Every call resets the numbering, cut and range headers to unchecked and rewires their click
     * handlers; the expanded layouts themselves change only on header clicks.
     */
    override fun updateView(entity: PrintLabelEntity) {
        // Returns before touching any view when the fragment is not attached.
        val context = context ?: return
        updateViewByAppPreferences(entity)
        // Dropdown entries follow the order of entity.resolutionList.
        val adapter = ArrayAdapter(
            context,
            R.layout.part_dropdown_item, entity.resolutionList.map { it.label }
        )
        setNumberingLayoutVisible(entity.hasNumbering)
        // The cut header, the range section and the resolution adapter are set up inside these
        // nested lets, so they run only when the numbering title, numbering layout, cut title and
        // cut layout all exist.
        dialogPrintOptionBinding?.numberingItemTitle?.let { itemTitle ->
            dialogPrintOptionBinding?.numberingSetLayout?.let { setLayout ->
                itemTitle.isChecked = false
                itemTitle.setOnClickListener {
                    // A checkable view toggles isChecked before its click listener runs, so
                    // checked means expand.
                    setLayout.visibility = if (itemTitle.isChecked) View.VISIBLE else View.GONE
                    itemTitle.buttonDrawable = if (setLayout.visibility == View.VISIBLE)
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.ic_expand_less
                        ) else
                        AppCompatResources.getDrawable(requireContext(), R.drawable.ic_expand_more)
                    // Focus is cleared from all three number fields and the keyboard is hidden, so
                    // no edit stays active in a section that may now be hidden.
                    dialogPrintOptionBinding?.numberingCountLayout?.clearFocus()
                    dialogPrintOptionBinding?.numberingIncrementLayout?.clearFocus()
                    dialogPrintOptionBinding?.numberingStartValueLayout?.clearFocus()
                    hideKeyBoard()
                }
                dialogPrintOptionBinding?.cutItemTitle?.let {
                    dialogPrintOptionBinding?.setCutLayout?.let { setCutLayout ->
                        it.isChecked = false
                        it.setOnClickListener { _ ->
                            setCutLayout.visibility =
                                if (it.isChecked) View.VISIBLE else View.GONE
                            it.buttonDrawable = if (setCutLayout.visibility == View.VISIBLE)
                                AppCompatResources.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_expand_less
                                ) else
                                AppCompatResources.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_expand_more
                                )
                        }
                        // The range section and label number appear only when the entity carries
                        // database info.
                        entity.databaseInfo?.let {
                            setRangeViewVisible(true)
                            setupRangeView(it)
                        } ?: run {
                            setRangeViewVisible(false)
                        }

                        dialogPrintOptionBinding?.resolutionSelector?.setAdapter(adapter)
                    }
                }
            }
        }
    }

    private fun setNumberingLayoutVisible(visible: Boolean) {
        // getNumberingInfo checks this divider's visibility, so this line also decides whether
        // numbering is sent with prints and numbering changes.
        dialogPrintOptionBinding?.numberingDivider?.root?.visibility =
            if (visible) View.VISIBLE else View.GONE
        dialogPrintOptionBinding?.numberingItemTitle?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun setRangeViewVisible(visible: Boolean) {
        // The divider, header and label-number line share one visibility; the expandable range
        // layout stays under the header's own control.
        dialogPrintOptionBinding?.rangeDivider?.root?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        dialogPrintOptionBinding?.rangeItemTitle?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        dialogPrintOptionBinding?.labelNumberLayout?.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Wires the record range controls from databaseInfo: the expandable header, the digit-only
     * range field with its two submission paths (Done and focus loss), and the two radio buttons
     * that switch between all records and a typed range.
     */
    private fun setupRangeView(databaseInfo: DatabaseInfo) {
        val itemTitle = dialogPrintOptionBinding?.rangeItemTitle
        val setRangeLayout = dialogPrintOptionBinding?.rangeSetLayout
        val allRecordRadioButton = dialogPrintOptionBinding?.allRecordRadioButton
        val recordRangeRadioButton = dialogPrintOptionBinding?.recordRangeRadioButton

        if (itemTitle == null ||
            setRangeLayout == null ||
            allRecordRadioButton == null ||
            recordRangeRadioButton == null
        ) {
            // If any of the four views is missing, nothing is wired.
            return
        }

        itemTitle.isChecked = false
        itemTitle.setOnClickListener {
            setRangeLayout.visibility =
                if (itemTitle.isChecked) View.VISIBLE else View.GONE
            itemTitle.buttonDrawable = if (setRangeLayout.visibility == View.VISIBLE) AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_expand_less
            ) else
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_expand_more)
            inputLayout?.editText?.clearFocus()

            hideKeyBoard()
        }

        // Only digits, commas and hyphens can be typed, for example "1-3,5".
        inputLayout?.editText?.keyListener = DigitsKeyListener.getInstance("0123456789,-")
        inputLayout?.editText?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Marks the text as handled before clearFocus so the focus listener skips a second
                // submission; that listener then resets the flag.
                isRangeChangeHandled = true
                inputLayout?.editText?.clearFocus()
                presenter.rangeKeyboardDoneDidTap(v.text.toString())
            }
            // Returning false leaves the action unconsumed, so the default Done handling still
            // runs.
            false
        }
        inputLayout?.editText?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Focus lost without Done (for example by tapping elsewhere) still submits the
                // text, once.
                if (!isRangeChangeHandled) {
                    presenter.rangeKeyboardDoneDidTap((v as TextInputEditText).text.toString())
                }
                isRangeChangeHandled = false
            }
        }
        // The field starts with the stored range; setText does not change focus, so nothing is
        // submitted here.
        inputLayout?.editText?.setText(databaseInfo.range)

        allRecordRadioButton.isChecked = databaseInfo.isAllRecord
        recordRangeRadioButton.isChecked = !databaseInfo.isAllRecord
        // The field is editable only in range mode.
        inputLayout?.editText?.isEnabled = !databaseInfo.isAllRecord

        allRecordRadioButton.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                // the range text is not submitted when the edit text loses focus below
                isRangeChangeHandled = true
                // The two radio buttons clear each other by hand in their listeners.
                recordRangeRadioButton.isChecked = false
                inputLayout?.editText?.isEnabled = false
                inputLayout?.editText?.clearFocus()
                // Reset right after clearFocus so that later focus losses submit the range text
                // again.
                isRangeChangeHandled = false
                hideKeyBoard()
                presenter.allRecordDidChecked()
            }
        }

        // Range mode only re-enables the field; the presenter hears about it when the text is
        // submitted by Done or by focus loss.
        recordRangeRadioButton.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                allRecordRadioButton.isChecked = false
                inputLayout?.editText?.isEnabled = true
            }
        }

        // The label-number line shows the localized title followed by the number, for example
        // "<title>: 12".
        dialogPrintOptionBinding?.labelNumberTextView?.text =
            "${context?.getString(R.string.label_number)}: ${databaseInfo.labelNumber}"
    }

    /**
     * Does nothing when the fragment has no context.
     */
    private fun hideKeyBoard() {
        context?.let {
            (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                view?.windowToken, 0
            )
        }
    }

    override fun updateLabelNumber(number: Int) {
        dialogPrintOptionBinding?.labelNumberTextView?.text =
            "${context?.getString(R.string.label_number)}: $number"
    }

    /**
     * Called with the presenter's version of the range, so the field shows that text instead of
     * what was typed.
     */
    override fun updateRangeAndLabelNumber(rangeStr: String, number: Int) {
        inputLayout?.editText?.setText(rangeStr)
        dialogPrintOptionBinding?.labelNumberTextView?.text =
            "${context?.getString(R.string.label_number)}: $number"
    }

    /**
     * Applies a progress update in two layers. The status bar, title, progress bar, error icon and
     * cancel button change only if the new state is accepted. The sheet's cancelable flag, print
     * button, tap enabling and arrow colour follow previousState. For example, after Erroring a
     * Printing update is not accepted, so the error stays on screen. progressEntity and the
     * preview adapter still take Printing, and the screen is kept on.
     */
    override fun updatePrintProgress(entity: PrintProgressEntity, error: String?) {
        var title = dialogPrintOptionBinding?.printStatusBarTitle
        val progressLayout = dialogPrintOptionBinding?.printProgressBarLayout
        val errorLayout = dialogPrintOptionBinding?.errorIconLayout
        val statusBar = dialogPrintOptionBinding?.printStatusBar
        val cancel = dialogPrintOptionBinding?.cancel

        when (entity.state) {
            PrintState.Waiting -> {
                statusBar?.visibility = View.GONE
                progressLayout?.visibility =
                    if (entity.state.showProgressBar) View.VISIBLE else View.GONE
                errorLayout?.visibility =
                    if (entity.state.showErrorIcon) View.VISIBLE else View.GONE
                cancel?.visibility = View.GONE
                //set main layout margin top
                updateLayoutMargins(entity.state)
                previousState = entity.state
            }
            PrintState.Printing -> {
                // Printing is ignored after Canceling or Erroring, so a late progress report
                // cannot hide a cancel or an error.
                if (previousState != PrintState.Canceling &&
                    previousState != PrintState.Erroring
                ) {
                    title?.text = entity.title
                    progressLayout?.visibility =
                        if (entity.state.showProgressBar) View.VISIBLE else View.GONE
                    errorLayout?.visibility =
                        if (entity.state.showErrorIcon) View.VISIBLE else View.GONE
                    statusBar?.visibility = View.VISIBLE
                    cancel?.visibility = View.VISIBLE
                    //set main layout margin top
                    updateLayoutMargins(entity.state)
                    previousState = entity.state
                }
            }
            PrintState.Canceling -> {
                // Canceling is ignored after Erroring.
                if (previousState != PrintState.Erroring) {
                    title?.text = entity.title
                    progressLayout?.visibility =
                        if (entity.state.showProgressBar) View.VISIBLE else View.GONE
                    errorLayout?.visibility =
                        if (entity.state.showErrorIcon) View.VISIBLE else View.GONE
                    statusBar?.visibility = View.VISIBLE
                    cancel?.visibility = View.GONE
                    //set main layout margin top
                    updateLayoutMargins(entity.state)
                    previousState = entity.state
                }
            }
            PrintState.Erroring -> {
                // A null error keeps the title that was already shown.
                error?.let {
                    title?.text = it
                }
                progressLayout?.visibility =
                    if (entity.state.showProgressBar) View.VISIBLE else View.GONE
                errorLayout?.visibility =
                    if (entity.state.showErrorIcon) View.VISIBLE else View.GONE
                statusBar?.visibility = View.VISIBLE
                cancel?.visibility = View.GONE
                //set main layout margin top
                updateLayoutMargins(entity.state)
                previousState = entity.state
            }
            else -> {}
        }
        previousState?.isCancelable
        // Takes the incoming state even when the view update above was skipped, so the toolbar
        // back arrow follows the latest raw state.
        progressEntity = entity
        // Falls back to the incoming state only while no update has been accepted yet.
        isCancelable = (previousState ?: entity.state).isCancelable
        dialogPrintOptionBinding?.run {
            printButton.isEnabled = (previousState ?: entity.state).showPrintButton
            scrollViewContentLayout.isChildTappable = (previousState ?: entity.state).enableTap
            // The arrow is tinted solid900 when showQuitButton is true and solid500 otherwise.
            toolbar.navigationIcon?.colorFilter = (previousState ?: entity.state).let {
                if (it.showQuitButton) PorterDuffColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.solid900),
                    PorterDuff.Mode.SRC_IN
                ) else PorterDuffColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.solid500),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
        (dialogPrintOptionBinding?.previewListRecyclerView?.adapter as? PreviewImageAdapter)?.updateState(
            entity.state
        )

        // Keyed to the incoming state: the screen stays on only while updates say Printing.
        when (entity.state) {
            PrintState.Printing -> {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            else -> {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    /**
     * Moves the scroll content down by one toolbar height while Waiting and by two otherwise, to
     * make room for the status bar. For example, a 56 px toolbar gives a top margin of 56 or 112.
     * Nothing changes while the toolbar has not been laid out (height 0).
     */
    private fun updateLayoutMargins(state: PrintState) {
        val toolbarHeight = dialogPrintOptionBinding?.toolbar?.let {
            // This return leaves updateLayoutMargins itself, not only the let block.
            if (it.height == 0) return
            it.height
        } ?: return

        (dialogPrintOptionBinding?.nestedScrollView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            val multi = if (state == PrintState.Waiting) 1 else 2
            val margin = toolbarHeight * multi
            it.setMargins(it.leftMargin, margin, it.rightMargin, it.bottomMargin)
            // Assigning the params again makes the layout change take effect.
            dialogPrintOptionBinding?.nestedScrollView?.layoutParams = it
        }
    }

    /**
     * With at most PreviewListFixedHeightLimit jobs the list wraps its content; with more it is
     * capped at print_option_print_preview_list_height and scrolls.
     */
    override fun updatePreviewImage(entity: PreviewImageJobEntity) {
        dialogPrintOptionBinding?.previewListRecyclerView?.let { recyclerView ->
            (recyclerView.layoutParams as LinearLayout.LayoutParams).apply {
                height = if (entity.createImageJobList.count() <= PreviewListFixedHeightLimit) {
                    LinearLayout.LayoutParams.WRAP_CONTENT
                } else {
                    resources.getDimension(R.dimen.print_option_print_preview_list_height).toInt()
                }
                recyclerView.layoutParams = this
            }
        }
        (dialogPrintOptionBinding?.previewListRecyclerView?.adapter as? PreviewImageAdapter)?.updateJob(
            entity
        )
    }

    /**
     * Loads the saved options into the controls and sets cut visibilities from the tape type.
     * Die-cut tape hides half cut, cut at end and special tape. PVC hides cut at end, special
     * tape, auto cut and cut pause. updatePrinterInfo also sets some of these visibilities from
     * the model alone, so what shows depends on which of them ran last.
     */
    private fun updateViewByAppPreferences(entity: PrintLabelEntity) {
        // The stored resolution is shown only if this label offers it; otherwise Normal's label is
        // shown, and that is what the next print saves.
        dialogPrintOptionBinding?.resolutionSelector?.setText(
            entity.resolutionList.firstOrNull { it == AppPreferences.PrintOption.PrintResolution.value }?.label
                ?: run { Resolution.Normal.label }
        )
        dialogPrintOptionBinding?.priorityOnQualityCheckBox?.isChecked =
            AppPreferences.PrintOption.EnablePriorityOnQuality.value
        dialogPrintOptionBinding?.cutPauseCheckBox?.isChecked =
            AppPreferences.PrintOption.EnableCutPause.value
        dialogPrintOptionBinding?.autoCutCheckBox?.isChecked =
            AppPreferences.PrintOption.EnableAutoCut.value
        dialogPrintOptionBinding?.halfCutCheckBox?.isChecked =
            AppPreferences.PrintOption.EnableHalfCut.value
        dialogPrintOptionBinding?.cutAtEndCheckBox?.isChecked =
            AppPreferences.PrintOption.EnableCutAtEnd.value
        dialogPrintOptionBinding?.specialTapeCheckBox?.isChecked =
            AppPreferences.PrintOption.EnableManualCut.value
        dialogPrintOptionBinding?.resetAfterPrintCheckBox?.isChecked =
            AppPreferences.PrintOption.EnableResetAfterPrinting.value

        dialogPrintOptionBinding?.run {
            halfCutCheckBox.visibility =
                if (!entity.width.coreValue.isDiecut && AppPreferences.Printer.Model.value.isSupportHalfCut) View.VISIBLE else View.GONE
            cutAtEndCheckBox.visibility =
                if (!entity.width.coreValue.isDiecut && !entity.width.coreValue.isPVC) View.VISIBLE else View.GONE
            specialTapeCheckBoxLayout.visibility =
                if (!entity.width.coreValue.isDiecut && !entity.width.coreValue.isPVC) View.VISIBLE else View.GONE
            autoCutCheckBox.visibility =
                if (!entity.width.coreValue.isPVC && AppPreferences.Printer.Model.value.isSupportAutoCut) View.VISIBLE else View.GONE
            cutPauseCheckBox.visibility =
                if (entity.width.coreValue.isPVC || !AppPreferences.Printer.Model.value.isSupportCutPause) View.GONE else View.VISIBLE
        }
        // Run after the visibilities above, because the enable rules and the diagram depend on
        // them.
        fixCutOptionState()
    }

    /**
     * Writes every checkbox state to AppPreferences, hidden ones included; the print button relies
     * on this to build its parameter.
     */
    private fun updateAppPreferencesByView() {
        val resolution: AppCompatAutoCompleteTextView? =
            dialogPrintOptionBinding?.resolutionSelector
        AppPreferences.PrintOption.PrintResolution.value =
            Resolution.valueFromLabel(resolution?.text.toString()) ?: Resolution.Normal
        AppPreferences.PrintOption.EnablePriorityOnQuality.value =
            dialogPrintOptionBinding?.priorityOnQualityCheckBox?.isChecked == true
        AppPreferences.PrintOption.EnableAutoCut.value =
            dialogPrintOptionBinding?.autoCutCheckBox?.isChecked == true
        AppPreferences.PrintOption.EnableCutPause.value =
            dialogPrintOptionBinding?.cutPauseCheckBox?.isChecked == true
        AppPreferences.PrintOption.EnableHalfCut.value =
            dialogPrintOptionBinding?.halfCutCheckBox?.isChecked == true
        AppPreferences.PrintOption.EnableCutAtEnd.value =
            dialogPrintOptionBinding?.cutAtEndCheckBox?.isChecked == true
        AppPreferences.PrintOption.EnableManualCut.value =
            dialogPrintOptionBinding?.specialTapeCheckBox?.isChecked == true
        AppPreferences.PrintOption.EnableResetAfterPrinting.value =
            dialogPrintOptionBinding?.resetAfterPrintCheckBox?.isChecked == true

        // Copies are remembered only when use-last-copy is on; otherwise 1 is stored, matching the
        // starting value in onViewCreated.
        AppPreferences.PrintOption.Copies.value =
            if (AppPreferences.PrintOption.EnableUseLastPrintCopy.value) {
                dialogPrintOptionBinding?.copiesLayout?.value ?: 1
            } else 1
    }

    /**
     * Keeps the cut checkboxes consistent with special tape and shows the matching cut diagram; it
     * does nothing if any cut view is missing.
     */
    private fun fixCutOptionState() {
        val specialTapeCheckBox = dialogPrintOptionBinding?.specialTapeCheckBox
        val cutPauseCheckBox = dialogPrintOptionBinding?.cutPauseCheckBox
        val autoCutCheckBox = dialogPrintOptionBinding?.autoCutCheckBox
        val halfCutCheckBox = dialogPrintOptionBinding?.halfCutCheckBox
        val cutAtEndCheckBox = dialogPrintOptionBinding?.cutAtEndCheckBox
        val specialTapeCheckBoxLayout = dialogPrintOptionBinding?.specialTapeCheckBoxLayout

        if (specialTapeCheckBox == null ||
            cutPauseCheckBox == null ||
            autoCutCheckBox == null ||
            halfCutCheckBox == null ||
            cutAtEndCheckBox == null ||
            specialTapeCheckBoxLayout == null
        ) {
            return
        }

        // A checked special tape counts only while its layout is visible. It then unchecks and
        // disables the four other cut boxes.
        if (specialTapeCheckBox.isChecked && specialTapeCheckBoxLayout.visibility == View.VISIBLE) {
            cutPauseCheckBox.isChecked = false
            autoCutCheckBox.isChecked = false
            halfCutCheckBox.isChecked = false
            cutAtEndCheckBox.isChecked = false
            cutPauseCheckBox.isEnabled = false
            autoCutCheckBox.isEnabled = false
            halfCutCheckBox.isEnabled = false
            cutAtEndCheckBox.isEnabled = false
        } else {
            // Unchecking special tape re-enables the boxes but does not restore their earlier
            // checks.
            cutPauseCheckBox.isEnabled = true
            autoCutCheckBox.isEnabled = true
            halfCutCheckBox.isEnabled = true
            cutAtEndCheckBox.isEnabled = true
        }

        // Same cut rule as the print button: cut pause on models that support it, otherwise auto
        // cut.
        val isCut = if (AppPreferences.Printer.Model.value.isSupportCutPause) {
            cutPauseCheckBox.visibility == View.VISIBLE && cutPauseCheckBox.isChecked
        } else {
            autoCutCheckBox.visibility == View.VISIBLE && autoCutCheckBox.isChecked
        }

        // The flags mirror those sent with a print. For example, auto cut checked, half cut hidden
        // and cut at end checked give ic_cut_auto_end.
        cutOptionImageId(
            (specialTapeCheckBoxLayout.visibility == View.VISIBLE && specialTapeCheckBox.isChecked),
            isCut,
            (halfCutCheckBox.visibility == View.VISIBLE && halfCutCheckBox.isChecked),
            if (cutAtEndCheckBox.visibility == View.VISIBLE) cutAtEndCheckBox.isChecked else true
        )?.let {
            dialogPrintOptionBinding?.cutOptionImageView?.setImageResource(it)
        }
    }

    /**
     * Special tape overrides everything else. The other three flags select one of eight diagrams,
     * one for each on/off combination.
     */
    private fun cutOptionImageId(
        isSpecialTape: Boolean,
        enableAutoCut: Boolean,
        enableHalfCut: Boolean,
        enableCutAtEnd: Boolean
    ): Int? {
        return when {
            isSpecialTape -> R.drawable.ic_cut_special
            enableAutoCut && enableCutAtEnd && enableHalfCut -> R.drawable.ic_cut_auto_half_end
            enableAutoCut && !enableCutAtEnd && enableHalfCut -> R.drawable.ic_cut_auto_half
            !enableAutoCut && enableCutAtEnd && enableHalfCut -> R.drawable.ic_cut_half_end
            !enableAutoCut && !enableCutAtEnd && enableHalfCut -> R.drawable.ic_cut_half
            enableAutoCut && enableCutAtEnd && !enableHalfCut -> R.drawable.ic_cut_auto_end
            enableAutoCut && !enableCutAtEnd && !enableHalfCut -> R.drawable.ic_cut_auto
            !enableAutoCut && enableCutAtEnd && !enableHalfCut -> R.drawable.ic_cut_end
            !enableAutoCut && !enableCutAtEnd && !enableHalfCut -> R.drawable.ic_cut_none
            else -> null
        }
    }

    /**
     * Returns null while the numbering divider is hidden, so no numbering is sent. Missing field
     * values become 0, and resetAfterPrinting comes from the saved preference, not from the
     * checkbox on screen.
     */
    private fun getNumberingInfo(): NumberingInfo? {
        dialogPrintOptionBinding?.numberingDivider?.root?.let {
            if (it.visibility != View.VISIBLE) {
                return null
            }
        }
        return NumberingInfo(
            count = dialogPrintOptionBinding?.numberingCountLayout?.value ?: 0,
            startValue = dialogPrintOptionBinding?.numberingStartValueLayout?.value ?: 0,
            incrementValue = dialogPrintOptionBinding?.numberingIncrementLayout?.value ?: 0,
            resetAfterPrinting = AppPreferences.PrintOption.EnableResetAfterPrinting.value
        )
    }
}
