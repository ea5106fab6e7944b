/*
 * Runs the label editing screen: it hosts the zoomable label canvas, the toolbar, the bottom bar
 * and a help bubble, and forwards every user action to an activity-scoped presenter. The presenter
 * calls back through the presentation callback methods to refresh undo and redo state, redraw the
 * label and change the selection. The currently selected merge field name lives on the hosting
 * EditLabelActivity and is shared by selection handling, column-cell highlighting and saved
 * instance state. Setup must run in order: restore state in onCreateView, assemble or reassemble
 * the module in onViewCreated, wire the listeners, then call presenter.onCreate.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import android.animation.ValueAnimator
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.activity.addCallback
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableScrollView
import com.obvovan.lbxfreemovableview.view.LbxFreeMovableView
import com.obvovan.ptouch.lbxwrapper.LbxObject
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentEditLabelBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.IntentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.IntentExtension.Companion.getSerializableExtraOfOS
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView
import com.obvovan.ptouch.mobilecablelabeltool2.model.Region
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.widgets.SlideUpFragment
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.google.gson.Gson
import kotlin.math.roundToInt

/**
 * Implements the slide-up menu callbacks as well, so the canvas height shrinks and grows in step
 * with the slide-up panel's animation.
 */
class EditLabelFragment : Fragment(),
    EditLabelContracts.PresentionCallback,
    SlideUpFragment.SlideUpMenuSynchronicAnimatable,
    BolapEventInfoSendable,
    ViewExtension,
    FragmentExtension,
    IntentExtension {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every later use goes through a safe
     * call and does nothing once the view is gone.
     */
    var fragmentEditLabelBinding: FragmentEditLabelBinding? = null

    /**
     * Scoped to the activity, so the same presenter outlives fragment recreation on rotation;
     * onViewCreated relies on this to tell a fresh start from a restore.
     */
    private val presenterViewModel: EditLabelPresenter by activityViewModels()
    override val presenter: EditLabelContracts.Presention
        get() = presenterViewModel

    /**
     * Set when a drag or resize begins and cleared in touchDidEnd, so a plain tap does not count
     * as an edit.
     */
    private var isUserObjectOperating = false
    /**
     * In the shown code this flag is only written to and read from the saved instance state.
     */
    private var hasShowLabelHelpCount = false

    /**
     * Gives the space between the toolbar's bottom and the top of the bottom bar, or of the import
     * layout when there is no bottom bar; for example 1800 - 150 = 1650 px. It returns 0 while the
     * view or the toolbar is missing.
     */
    private val defaultLabelViewHeight: Int
        get() {
            val toolbar = view?.findViewById<Toolbar>(R.id.toolbar) ?: return 0
            val bottomBarTop = view?.findViewById<LinearLayout>(R.id.bottomBar)?.top ?: view?.findViewById<FrameLayout>(R.id.importDatabaseLayout)?.top ?: return 0
            return bottomBarTop - toolbar.bottom
        }

    /**
     * Lazy, so requireContext runs on first use, after the fragment is attached.
     */
    private val preferences: SharedPreferences by lazy { requireContext().getSharedPreferences("DatabasePrefs", Context.MODE_PRIVATE) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Puts back what onSaveInstanceState stored, before the view is built, so the selected
        // field is already on the activity when selection handling first runs.
        savedInstanceState?.let {
            hasShowLabelHelpCount = it.getBoolean("hasShowLabelHelpCount", false)
            (activity as EditLabelActivity).selectedFieldName = it.getString("selectedFieldName")
        }
        fragmentEditLabelBinding = FragmentEditLabelBinding.inflate(inflater, container, false)
        return fragmentEditLabelBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideStatusBarIfNeeded()
        // This is a fresh start only when there is no saved state and the presenter has no view
        // bound yet; any other case is a recreation.
        if (savedInstanceState == null && presenter.view == null) {
            val excelUri = this.activity?.intent?.getParcelableExtraOfOS("SharedExcelUriKey")
            if (excelUri != null) {
                // Posted to run after onViewCreated returns, so the module assembly below and
                // presenter.onCreate have both finished before the shared spreadsheet is handed to
                // the presenter.
                view.findViewById<LbxFreeMovableScrollView>(R.id.label_view)?.post {
                    presenter.createDatabaseFilePath(excelUri)
                }
            }
            val editLabelUri = this.activity?.intent?.getParcelableExtraOfOS("EditLabelUriKey")
            editLabelUri?.let {
                // Assembly from a shared label URI can throw; a failure is reported to the
                // presenter as a failed file share instead of crashing.
                val operationResult = kotlin.runCatching {
                    EditLabelRouter.assembleModule(url = it, fragment = this)
                }
                if (operationResult.isFailure) {
                    presenter.fileShareDidFail()
                }
                if (operationResult.isSuccess) {
                    val intent = this.activity?.intent ?: return
                    val serializableExtra = intent.getSerializableExtraOfOS("OpenSharedLabelStatusKey", OpenSharedFileStatus::class.java)
                    // A missing status or a value that is not an OpenSharedFileStatus leaves the
                    // presenter untouched.
                    val openSharedFileStatus = serializableExtra as? OpenSharedFileStatus
                    when (openSharedFileStatus) {
                        OpenSharedFileStatus.Success -> presenter.fileShareDidSuccess()
                        OpenSharedFileStatus.Failed -> presenter.fileShareDidFail()
                        else -> Unit
                    }
                }
            } ?: run {
                // Runs only when no label URI was passed, so the module is assembled with a null
                // URL.
                EditLabelRouter.assembleModule(url = editLabelUri, fragment = this)
            }
            preferences.edit().also {
                // Resets the stored database type to Gson's JSON form of null each time the screen
                // starts fresh.
                val databaseType: String? = null
                it.putString("databaseType", Gson().toJson(databaseType))
            }.apply()
        } else {
            // After a recreation the presenter must still hold its interaction; without it the
            // module cannot be rebuilt, so the activity is closed.
            if (presenter.interaction == null) {
                this.activity?.finish()
                return
            }
            EditLabelRouter.reassembleModule(fragment = this)
        }

        this.activity?.onBackPressedDispatcher?.addCallback {
            // Back first pops this fragment's own back stack, and only when nothing was popped
            // does the presenter handle it as a back-button tap.
            if (!this@EditLabelFragment.safePopBackStack()) {
                presenter.backButtonDidTap()
            }
        }

        fragmentEditLabelBinding?.apply {
            // Restores the zoom saved in onStop or in the scale popup. The label shows it as a
            // rounded percentage, so 1.25 becomes "125%".
            labelView.zoomScale = AppPreferences.AppInfo.LabelZoomScale.value.toFloat()
            val scaleText = "${(labelView.zoomScale * 100).roundToInt()}%"
            scaleView?.text = scaleText

            toolbar.menu.findItem(R.id.scaleMenuView)?.title = scaleText
            labelView.setRulerUnit(AppPreferences.AppInfo.Unit.value.rulerViewUnit)
            // The integer resources are percentages, so a value of 50 becomes a minimum scale of
            // 0.5.
            labelView.minimumZoomScale = resources.getInteger(R.integer.label_view_scale_min) / 100.0f
            labelView.maximumZoomScale = resources.getInteger(R.integer.label_view_scale_max) / 100.0f
            labelView.lbxView?.selectedObjectFrameColor = R.color.colorAccent
            labelView.lbxView?.handleFillColor = R.color.colorAccent
        }
        setupListeners()

        // Posted so the bubble is sized and shown after the first layout pass.
        fragmentEditLabelBinding?.editBubbleDrawingView?.post {
            updateBubbleView()
        }

        presenter.onCreate()
    }

    /**
     * Registers a one-shot layout listener that removes itself on its first call. It then anchors
     * the help bubble at the bottom centre of the help icon and sizes it to the guide title. Each
     * call to updateBubbleView adds a fresh listener.
     */
    private fun displayedBubble() {
        val viewTreeObserver: ViewTreeObserver? = fragmentEditLabelBinding?.editBubbleDrawingView?.viewTreeObserver
        viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                fragmentEditLabelBinding?.editBubbleDrawingView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val helpIcon = view?.findViewById<ImageView>(R.id.helpIcon) ?: return
                val viewWidth = helpIcon.measuredWidth
                val viewHeight = helpIcon.measuredHeight
                val centerX = helpIcon.x + viewWidth / 2.0f
                val bottomY = helpIcon.y + viewHeight.toFloat()

                val screenTitle = context?.getString(R.string.app_guide) ?: return
                // Uses the width in portrait and the height in landscape, where display metrics
                // swap their axes, so the same screen edge is measured either way.
                val screenWidth = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) resources.displayMetrics.widthPixels else resources.displayMetrics.heightPixels
                // The text may use half of the screen edge minus 64dp; at 1080 px with 192 px of
                // padding that gives (1080 - 192) * 0.5 = 444 px.
                val maxWidth = screenWidth - BrApplication.instance.getResources().getDimension(R.dimen.dimen_64dp)
                fragmentEditLabelBinding?.editBubbleDrawingView?.setPositionOffsetFactor(BUBBLE_POSITION_OFFSET_FACTOR)
                fragmentEditLabelBinding?.editBubbleDrawingView?.setBubblePosition(centerX, bottomY)
                fragmentEditLabelBinding?.editBubbleDrawingView?.adjustSizeForText(screenTitle, maxWidth * 0.5f, BubbleDrawingView.BubbleCornerPosition.RIGHT, BubbleDrawingView.BubbleCornerFluctuation.Top)
                fragmentEditLabelBinding?.editBubbleDrawingView?.setText(screenTitle)
            }
        })
    }

    /**
     * Shows the bubble only while the edit-screen tips are still due and the current region
     * supports help. A missing region name, or one that Region.valueOf rejects, counts as
     * unsupported.
     */
    private fun updateBubbleView() {
        val editBubbleDrawingView = view?.findViewById<BubbleDrawingView>(R.id.edit_bubble_drawing_view)
        displayedBubble()
        if (AppPreferences.AppInfo.isNeedShowEditScreenHelpTipsView()) {
            editBubbleDrawingView?.apply {
                val isSupportHelp = AppPreferences.AppInfo.currentRegionName?.let { regionName ->
                    kotlin.runCatching { Region.valueOf(regionName).isSupportHelp() }.getOrDefault(false)
                } ?: false
                visibility = if (isSupportHelp) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        } else {
            editBubbleDrawingView?.visibility = View.GONE
        }
    }

    /**
     * Only landscape hides the status bar, which leaves more height for the canvas.
     */
    private fun hideStatusBarIfNeeded() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) return
        activity?.window?.insetsController?.hide(WindowInsets.Type.statusBars())
    }

    private fun setupListeners() {
        fragmentEditLabelBinding?.labelSettingView?.setOnClickListener {
            presenter.onTapConfigureLabelButton()
        }

        fragmentEditLabelBinding?.toolbar?.menu?.findItem(R.id.labelMenuSettingImageView)?.setOnMenuItemClickListener {
            presenter.onTapConfigureLabelButton()
            return@setOnMenuItemClickListener true
        }

        fragmentEditLabelBinding?.toolbar?.setNavigationOnClickListener {
            presenter.backButtonDidTap()
        }

        fragmentEditLabelBinding?.toolbar?.menu?.findItem(R.id.undoMenuTextView)?.setOnMenuItemClickListener {
            presenter.undoButtonDidTap()
            return@setOnMenuItemClickListener true
        }

        fragmentEditLabelBinding?.toolbar?.menu?.findItem(R.id.redoMenuTextView)?.setOnMenuItemClickListener {
            presenter.redoButtonDidTap()
            return@setOnMenuItemClickListener true
        }

        fragmentEditLabelBinding?.toolbar?.menu?.findItem(R.id.saveMenuTextView)?.setOnMenuItemClickListener {
            presenter.saveButtonDidTap()
            return@setOnMenuItemClickListener true
        }

        fragmentEditLabelBinding?.toolbar?.menu?.findItem(R.id.printMenuTextView)?.setOnMenuItemClickListener {
            presenter.printButtonDidTap()
            return@setOnMenuItemClickListener true
        }

        fragmentEditLabelBinding?.toolbar?.menu?.findItem(R.id.insertMenuView)?.setOnMenuItemClickListener {
            presenter.insertButtonDidTap()
            return@setOnMenuItemClickListener true
        }

        fragmentEditLabelBinding?.toolbar?.menu?.findItem(R.id.scaleMenuView)?.setOnMenuItemClickListener {
            showScaleSelectPopupMenu()
            return@setOnMenuItemClickListener true
        }

        // The bottom insert button exists only in portrait; landscape inserts through the toolbar
        // item. The selected field is cleared first so no column stays highlighted while
        // inserting.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fragmentEditLabelBinding?.insertView?.setOnClickListener {
                (activity as EditLabelActivity).selectedFieldName = null
                handleObjectSelection()
                presenter.insertButtonDidTap()
            }
        }

        fragmentEditLabelBinding?.importDatabaseButton?.setOnClickListener {
            presenter.databaseImportButtonDidTap()
        }

        fragmentEditLabelBinding?.editBubbleDrawingView?.setOnBubbleClickListener(object : BubbleDrawingView.OnBubbleClickListener {
            override fun onBubbleClicked() {
                // Tapping the bubble marks the tips as seen and counts one showing, but only while
                // they are still due; the bubble is hidden either way.
                if (AppPreferences.AppInfo.isNeedShowEditScreenHelpTipsView()) {
                    AppPreferences.AppInfo.HasShowEditScreenHelpTips.value = true
                    AppPreferences.AppInfo.ShowEditScreenHelpTipsCount.apply {
                        value += 1
                    }
                }
                fragmentEditLabelBinding?.editBubbleDrawingView?.visibility = View.GONE
            }
        })

        // Routes selection, drag and zoom events from the canvas to the listener objects defined
        // below.
        fragmentEditLabelBinding?.labelView?.lbxView?.listener = labelChangeListener
        fragmentEditLabelBinding?.labelView?.onScaleListener = onScaleListener

        fragmentEditLabelBinding?.scaleView?.setOnClickListener {
            showScaleSelectPopupMenu()
        }

        fragmentEditLabelBinding?.helpIcon?.apply {
            val isSupportHelp = AppPreferences.AppInfo.currentRegionName?.let { regionName ->
                kotlin.runCatching { Region.valueOf(regionName).isSupportHelp() }.getOrDefault(false)
            } ?: false
            visibility = if (isSupportHelp) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        fragmentEditLabelBinding?.helpIcon?.setOnClickListener {
            // The help icon counts as seeing the tips in the same way as tapping the bubble does,
            // before help opens.
            if (AppPreferences.AppInfo.isNeedShowEditScreenHelpTipsView()) {
                AppPreferences.AppInfo.HasShowEditScreenHelpTips.value = true
                AppPreferences.AppInfo.ShowEditScreenHelpTipsCount.apply {
                    value += 1
                }
            }
            presenter.helpButtonDidTap()
        }

        fragmentEditLabelBinding?.toolbar?.menu?.findItem(R.id.scaleView)?.setOnMenuItemClickListener {
            showScaleSelectPopupMenu()
            return@setOnMenuItemClickListener true
        }
    }

    /**
     * Posted so the content size is recomputed after the view has been laid out again.
     */
    override fun onResume() {
        super.onResume()
        presenter.onResume()
        fragmentEditLabelBinding?.labelView?.post {
            updateLbxView()
        }
    }

    /**
     * Keeps the zoom so the next onViewCreated can restore it.
     */
    override fun onStop() {
        super.onStop()
        fragmentEditLabelBinding?.labelView?.also {
            AppPreferences.AppInfo.LabelZoomScale.value = it.zoomScale
        }
    }

    /**
     * Called on onDestroy, not onDestroyView, so the presenter lives through view-only teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentEditLabelBinding = null
    }

    /**
     * Called by the presenter when the label changes; it redraws the canvas, then updates the
     * bubble and the guide text to match.
     */
    override fun setLbxNeedDisplay() {
        updateLbxView()
        updateBubbleView()
        updateGuideMessageTextView()
    }

    override fun updateView(entity: EditLabelEntity) {
        // Presenter updates can arrive after the fragment is detached, and requireContext below
        // would then throw.
        if (!isAdded || context == null) return
        fragmentEditLabelBinding?.toolbar?.apply {
            // Disabled undo and redo items also swap to grey icons, so their state is visible and
            // not just greyed by the menu.
            menu.findItem(R.id.redoMenuTextView)?.isEnabled = entity.canRedo
            menu.findItem(R.id.redoMenuTextView)?.icon =
                ContextCompat.getDrawable(
                    requireContext(),
                    if (entity.canRedo) R.drawable.redo else R.drawable.redo_grey
                )
            menu.findItem(R.id.undoMenuTextView)?.isEnabled = entity.canUndo
            menu.findItem(R.id.undoMenuTextView)?.icon =
                ContextCompat.getDrawable(
                    requireContext(),
                    if (entity.canUndo) R.drawable.undo else R.drawable.undo_grey
                )
        }

        fragmentEditLabelBinding?.labelSettingView?.text = entity.labelWidth.getCurrentUnitLocaleMediaName()
        // Importing a database is blocked while the label uses numbering.
        fragmentEditLabelBinding?.importDatabaseButton?.isEnabled = !entity.hasNumbering

        updateBottomBarLayout(entity)

        fragmentEditLabelBinding?.labelView?.post {
            updateLbxView()
        }
    }

    /**
     * Delegates scrolling to the scroll view so the selected object is brought into view.
     */
    override fun scrollToObject() {
        fragmentEditLabelBinding?.labelView?.scrollToObject()
    }

    /**
     * Lets the presenter select an object as if the user had tapped it, passing on whether its
     * field is already assigned so the snackbar can be skipped.
     */
    override fun updateSelectedFieldName(obj: LbxObject, isBeenAssigned: Boolean) {
        (this.activity as EditLabelActivity).selectedFieldName = obj.mergeField
        handleObjectSelection(true, isBeenAssigned)
        obj.objectType?.let {
            presenter.objectDidSelect(type = it)
        }
    }

    private fun showScaleSelectPopupMenu() {
        // Anchors the popup to the bottom scale text in portrait and to the toolbar scale item in
        // landscape, using its action view or else the view found by its id.
        val scaleViewMenu = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fragmentEditLabelBinding?.scaleView
        } else {
            fragmentEditLabelBinding?.toolbar?.menu?.findItem(R.id.scaleMenuView)?.actionView ?: fragmentEditLabelBinding?.toolbar?.findViewById<View>(R.id.scaleMenuView)
        }
        val popup = PopupMenu(context, scaleViewMenu)
        popup.inflate(R.menu.scale_popup_menu)

        popup.setOnMenuItemClickListener { menuItem ->
            when(menuItem.itemId) {
                R.id.scale_50 -> {
                    fragmentEditLabelBinding?.labelView?.zoomScale = 0.5f
                }
                R.id.scale_100 -> {
                    fragmentEditLabelBinding?.labelView?.zoomScale = 1f
                }
                R.id.scale_200 -> {
                    fragmentEditLabelBinding?.labelView?.zoomScale = 2f
                }
                R.id.scale_300 -> {
                    fragmentEditLabelBinding?.labelView?.zoomScale = 3f
                }
                // Fit lets the scroll view compute the scale, so the zoom is read back from the
                // view before it is stored.
                R.id.scale_fit -> {
                    fragmentEditLabelBinding?.labelView?.setFitScale()
                }
            }
            fragmentEditLabelBinding?.labelView?.also {
                AppPreferences.AppInfo.LabelZoomScale.value = it.zoomScale
            }
            true
        }
        popup.show()
    }

    /**
     * Picks a bottom margin that depends on whether a database is attached, and gives the canvas
     * the same margin plus the action-bar height.
     */
    private fun updateBottomBarLayout(entity: EditLabelEntity) {
        val bottomBarHeightDimenId = if (entity.hasDatabase) {
            R.dimen.edit_label_database_view_peek_height
        } else {
            R.dimen.edit_label_get_database_view_height
        }
        val bottomBarHeight = BrApplication.instance.resources.getDimension(bottomBarHeightDimenId).toInt()

        fragmentEditLabelBinding?.bottomBar?.also { bottomBar ->
            val bottomBarLayoutParams = (bottomBar.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = bottomBarHeight
            }
            bottomBar.layoutParams = bottomBarLayoutParams
        }

        fragmentEditLabelBinding?.editView?.also { editView ->
            val editViewParams = (editView.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = bottomBarHeight + getActionBarHeight()
            }
            editView.layoutParams = editViewParams
        }
    }

    // Action bar height in portrait, 0 in landscape.
    private fun getActionBarHeight(): Int {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return 0
        val typedValue = TypedValue()
        // Falls back to 0 when the theme does not define actionBarSize.
        return if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
        } else {
            0
        }
    }

    /**
     * Recomputes the scrollable content size and then re-applies the column highlight for the
     * current selection.
     */
    fun updateLbxView() {
        fragmentEditLabelBinding?.labelView?.updateContentSize()
        handleObjectSelection()
    }

    /**
     * Clears all highlighted cells, then highlights the column of the selected field if there is
     * one. The snackbar appears only for a user selection whose field name is not empty and not
     * yet assigned. If there is no context, the method returns before highlighting.
     */
    private fun handleObjectSelection(isClickSelect: Boolean = false, isBeenAssigned: Boolean = false) {
        presenter.clearSelectedCells()
        (activity as? EditLabelActivity)?.selectedFieldName?.let { fieldName ->
            if (isClickSelect && fieldName != "" && !isBeenAssigned) {
                val applicationContext = context?.applicationContext ?: return
                BrApplication.instance.showCustomSnackbar(applicationContext.getString(R.string.assigned_field), fragmentEditLabelBinding?.root)
            }
            presenter.selectColumnCells(fieldName)
        }
    }

    /**
     * Keeps both zoom labels, the bottom text and the toolbar title, in step with pinch zooming,
     * for example 0.5 becomes "50%".
     */
    private val onScaleListener = object : LbxFreeMovableScrollView.OnScaleListener {
        override fun onScale(scrollView: LbxFreeMovableScrollView) {
            val scaleText = "${(scrollView.zoomScale * 100).roundToInt()}%"
            fragmentEditLabelBinding?.scaleView?.text = scaleText
            fragmentEditLabelBinding?.toolbar?.menu?.findItem(R.id.scaleMenuView)?.title = scaleText
        }
    }

    private val labelChangeListener = object : LbxFreeMovableView.OnLabelChangeListener {
        override fun onObjectSelected(obj: LbxObject) {
            (this@EditLabelFragment.activity as EditLabelActivity).selectedFieldName = obj.mergeField
            handleObjectSelection(true)

            obj.objectType?.let {
                presenter.objectDidSelect(type = it)
            }
        }
        // Clears the shared field name before handleObjectSelection, so only the cell highlight is
        // cleared.
        override fun onObjectDeselected(obj: LbxObject) {
            (this@EditLabelFragment.activity as EditLabelActivity).selectedFieldName = null
            handleObjectSelection()
            presenter.objectDidDeselect()
        }
        override fun shouldSelectObject(obj: LbxObject): Boolean {
            // don't do anything
            return true
        }

        override fun shouldDeselectObject(obj: LbxObject): Boolean {
            // don't do anything
            return true
        }
        override fun objectWillMove(objList: List<LbxObject>) {
            isUserObjectOperating = true
        }
        override fun objectWillResize(obj: LbxObject) {
            isUserObjectOperating = true
        }
        // Reports one change for each finished drag or resize gesture, then resets the flag for
        // the next touch.
        override fun touchDidEnd() {
            if (isUserObjectOperating) {
                presenter.lbxDidChangeByUserInteraction()
            }
            isUserObjectOperating = false
        }

        override fun onObjectDoubleTapped(obj: LbxObject): Boolean {
            presenter.objectDidDoubleTap(obj = obj)
            return true
        }

        override fun onLbxChanged() {
            // don't do anything
        }
    }

    /**
     * An empty label gets an orientation-specific prompt to add an object; otherwise it shows the
     * tap-to-edit hint.
     */
    private fun updateGuideMessageTextView() {
        val context = context ?: return
        val message = if (isLbxEmpty()) {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                context.getString(R.string.add_object_landscape)
            } else {
                context.getString(R.string.add_object_portrait)
            }
        } else {
            context.getString(R.string.tap_to_edit)
        }
        fragmentEditLabelBinding?.guideMessageTextView?.text = message
    }

    /**
     * A missing binding, view, data source or object list counts as empty.
     */
    private fun isLbxEmpty(): Boolean {
        return fragmentEditLabelBinding?.labelView?.lbxView?.dataSource?.lbx?.sheet?.objectManager?.allObjectList?.isEmpty() ?: true
    }

    /**
     * Shrinks the canvas to the height left under the toolbar once the slide-up panel is shown;
     * for example 2000 - 150 - 800 = 1050 px. It animates only when the target is non-negative and
     * not taller than the current height, so it never grows the canvas. It hides the guide text
     * and refreshes the canvas on every frame.
     */
    override fun synchronizedShow(view: View) {
        val toolbar = fragmentEditLabelBinding?.toolbar ?: return
        val editView = fragmentEditLabelBinding?.editView ?: return

        val height = (this.view?.height ?: 0) - toolbar.height - view.height
        if (editView.height >= height && height >= 0) {
            ValueAnimator.ofInt(editView.height, height).apply {
                duration = resources.getInteger(R.integer.slide_menu_animation_duration).toLong()
                addUpdateListener {
                    (it.animatedValue as? Int)?.let { height ->
                        editView.updateLayoutParams { this.height = height }
                        fragmentEditLabelBinding?.guideMessageTextView?.visibility = View.GONE
                        updateLbxView()
                    }
                }
                start()
            }
        }
    }

    /**
     * Animates the canvas back to the default height, then sets it to MATCH_PARENT at the end so
     * later changes to the bars can resize it again, and shows the guide text once more.
     */
    override fun synchronizedHide(view: View) {
        val editLabelView = fragmentEditLabelBinding?.editView ?: return
        ValueAnimator.ofInt(editLabelView.height, defaultLabelViewHeight).apply {
            duration = resources.getInteger(R.integer.slide_menu_animation_duration).toLong()
            addUpdateListener {
                (it.animatedValue as? Int)?.let { height ->
                    editLabelView.updateLayoutParams { this.height = height }
                    updateLbxView()
                }
            }
            doOnEnd {
                editLabelView.updateLayoutParams { height = ViewGroup.LayoutParams.MATCH_PARENT }
                fragmentEditLabelBinding?.guideMessageTextView?.visibility = View.VISIBLE
            }
            start()
        }
    }

    /**
     * Pairs with the restore in onCreateView; the field name is stored because the activity
     * holding it may be recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("hasShowLabelHelpCount", hasShowLabelHelpCount)
        outState.putString("selectedFieldName", (activity as EditLabelActivity).selectedFieldName)
    }

    /**
     * Public entry point that passes the activity's bind-data toggle straight to the presenter.
     */
    fun updateBindDataToObjects(isBindData: Boolean) {
        presenter.updateBindDataToObjects(isBindData)
    }

    companion object {
        /**
         * Passed to the bubble view as its position offset factor when the bubble is placed under
         * the help icon.
         */
        const val BUBBLE_POSITION_OFFSET_FACTOR = 0.76F
    }
}
