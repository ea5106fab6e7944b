/*
 * Shows the merge field list in a RecyclerView inside a bottom sheet and passes user actions to a
 * presenter, which pushes results back through updateMergeFieldList and updateAssignStatus.
 * onViewCreated assembles the module through MergeFieldRouter, wires the listeners and adapter,
 * registers the scroll and sheet callbacks, and only then calls presenter.onCreate. The nullable
 * binding, the adapter (replaced on each update) and a ViewModel snapshot of the list are shared
 * across the lifecycle methods. Scrolling, tapping the bubble or tapping an item all dismiss the
 * help-tip bubble the same way: they mark it shown and increment its display count.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.mergefield

import android.content.res.Configuration
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentMergeFieldBinding
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Define fragment to show merge field list. And implement contract defined in MergeFieldContracts.
 */
class MergeFieldFragment : Fragment(), MergeFieldContracts.PresentionCallback, MergeFieldOptionDialog.MergeFieldOptionDialogListener, MergeFieldListAdapter.OnItemClickListener {

    /**
     * Scoped to the fragment, so it survives view recreation; onStop writes its list and onResume
     * compares against it.
     */
    private val viewModel by viewModels<MergeFieldViewModel>()

    /**
     * Define ViewModel class for merge field list data.
     */
    class MergeFieldViewModel : ViewModel() {
        // Stays empty until the first onStop copies the adapter's list into it.
        var mergeFieldList: List<MergeFieldEntity> = emptyList()
    }

    /**
     * Obtained through viewModels, so MergeFieldPresenter is a ViewModel whose state outlives
     * configuration changes.
     */
    override val presenter: MergeFieldContracts.Presention by viewModels<MergeFieldPresenter>()
    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses safe calls, so work
     * arriving after the view is gone does nothing.
     */
    private var fragmentMergeFieldBinding: FragmentMergeFieldBinding? = null
    /**
     * Last sheet state seen by the callback, used to detect leaving STATE_EXPANDED so the unbend
     * animation plays once.
     */
    private var currentSheetState = BottomSheetBehavior.STATE_COLLAPSED
    /**
     * First assigned in onViewCreated and replaced on every updateMergeFieldList, so tap handlers
     * read currentList from whichever adapter is current at tap time.
     */
    lateinit var mergeFieldListAdapter: MergeFieldListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the fullscreen dialog theme instead of the host activity's theme.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme_FullscreenDialog)
        val layoutInflaterWithContext = inflater.cloneInContext(contextThemeWrapper)
        fragmentMergeFieldBinding = FragmentMergeFieldBinding.inflate(layoutInflaterWithContext, container, false)
        return fragmentMergeFieldBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means a fresh start; otherwise the module is reassembled around the
        // surviving presenter.
        if (savedInstanceState == null) {
            MergeFieldRouter.assembleModule(this)
        } else {
            MergeFieldRouter.reassembleModule(this)
        }
        // Runs before the adapter exists, which works because the lambdas read
        // mergeFieldListAdapter only when tapped.
        setupListeners()

        mergeFieldListAdapter = MergeFieldListAdapter(this)
        fragmentMergeFieldBinding?.mergeFieldList?.apply {
            setHasFixedSize(true)
            // use a linear layout manager
            layoutManager = LinearLayoutManager(context)
            // specify an viewAdapter
            adapter = mergeFieldListAdapter

            val dividerItemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
                // Uses the custom divider only if the drawable resolves; otherwise the default
                // divider stays.
                ContextCompat.getDrawable(context, R.drawable.divider_line)?.let { setDrawable(it) }
            }
            addItemDecoration(dividerItemDecoration)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Every scroll state change, including a return to idle, hides the bubble.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The count grows only while the tip is still needed; afterwards scrolling
                    // only hides the view.
                    if (AppPreferences.AppInfo.isNeedShowFieldScreenHelpTipsView()) {
                        AppPreferences.AppInfo.HasShowFieldScreenHelpTips.value = true
                        AppPreferences.AppInfo.ShowFieldScreenHelpTipsCount.apply {
                            value = value.inc()
                        }
                    }
                    fragmentMergeFieldBinding?.fieldBubbleDrawingView?.visibility = View.GONE
                }
            })
        }

        fragmentMergeFieldBinding?.mergeFieldLayout?.let {
            BottomSheetBehavior.from(it).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Reads the state from the behavior rather than trusting newState.
                    val actualState = BottomSheetBehavior.from(it).state
                    // Increase elevation while dragging
                    it.elevation = if (actualState == BottomSheetBehavior.STATE_DRAGGING)
                        resources.getDimension(R.dimen.edit_label_bottom_sheet_dragging_elevation)
                    else
                        resources.getDimension(R.dimen.edit_label_bottom_views_elevation)
                    // Animated Vector Drawable
                    if (actualState == BottomSheetBehavior.STATE_EXPANDED) {
                        // Each report of STATE_EXPANDED replays the bend animation.
                        fragmentMergeFieldBinding?.pill?.setImageResource(R.drawable.avd_pill_bend)
                        (fragmentMergeFieldBinding?.pill?.drawable as AnimatedVectorDrawable).start()
                    } else if (currentSheetState == BottomSheetBehavior.STATE_EXPANDED && actualState != BottomSheetBehavior.STATE_EXPANDED) {
                        // The unbend animation plays only on the transition out of STATE_EXPANDED.
                        fragmentMergeFieldBinding?.pill?.setImageResource(R.drawable.avd_pill_unbend)
                        (fragmentMergeFieldBinding?.pill?.drawable as AnimatedVectorDrawable).start()
                    } else {
                        // Any other state shows the unbend drawable without starting it.
                        fragmentMergeFieldBinding?.pill?.setImageResource(R.drawable.avd_pill_unbend)
                    }
                    // Remembered so the next callback can detect the transition out of expanded.
                    currentSheetState = actualState
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }

        // Called last so the adapter and binding are ready when the presenter pushes the first
        // list.
        presenter.onCreate()
    }

    private fun setupListeners() {
        fragmentMergeFieldBinding?.toolbar?.setNavigationOnClickListener {
            presenter.cancelButtonDidTap()
        }

        fragmentMergeFieldBinding?.toolbar?.setOnMenuItemClickListener { item: MenuItem ->
            if (item.itemId == R.id.more) {
                presenter.moreButtonDidTap(mergeFieldListAdapter.currentList)
            }
            // Returning true consumes every menu click, including ids other than R.id.more.
            true
        }

        fragmentMergeFieldBinding?.doneButton?.setOnClickListener {
            presenter.doneButtonDidTap(mergeFieldListAdapter.currentList)
        }

        fragmentMergeFieldBinding?.jointFields?.setOnClickListener {
            presenter.joinedFieldButtonDidTap()
        }

        fragmentMergeFieldBinding?.fieldBubbleDrawingView?.setOnBubbleClickListener(object : BubbleDrawingView.OnBubbleClickListener {
            override fun onBubbleClicked() {
                // Same dismissal as the scroll and item-click paths.
                if (AppPreferences.AppInfo.isNeedShowFieldScreenHelpTipsView()) {
                    AppPreferences.AppInfo.HasShowFieldScreenHelpTips.value = true
                    AppPreferences.AppInfo.ShowFieldScreenHelpTipsCount.apply {
                        value = value.inc()
                    }
                }
                fragmentMergeFieldBinding?.fieldBubbleDrawingView?.visibility = View.GONE
            }
        })
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()

        // Restores nothing when either list is empty; for example, on the first resume the
        // snapshot is still empty.
        if (viewModel.mergeFieldList.isNotEmpty() && mergeFieldListAdapter.currentList.isNotEmpty()) {
            val currentList = mergeFieldListAdapter.currentList
            val savedList = viewModel.mergeFieldList
            // Keep the saved list only when the first entity's field names are unchanged
            if (currentList.size == savedList.size && currentList[0].fieldNameList.size == savedList[0].fieldNameList.size) {
                for (i in 0 until minOf(currentList[0].fieldNameList.size, savedList[0].fieldNameList.size)) {
                    if (currentList[0].fieldNameList[i] != savedList[0].fieldNameList[i]) {
                        viewModel.mergeFieldList = currentList
                        break
                    }
                }
            } else {
                viewModel.mergeFieldList = currentList
            }
            // Rebuilds the adapter from whichever list won, even when it is the current list.
            updateMergeFieldList(viewModel.mergeFieldList)
        }
    }

    override fun onStop() {
        super.onStop()
        // Snapshot taken here is what onResume checks against.
        viewModel.mergeFieldList = mergeFieldListAdapter.currentList
    }

    override fun updateMergeFieldList(list: List<MergeFieldEntity>) {
        // A fresh adapter per update resets the list completely; reassigning the field makes later
        // taps read the new list.
        mergeFieldListAdapter = MergeFieldListAdapter(this)
        mergeFieldListAdapter.submitList(list)
        fragmentMergeFieldBinding?.mergeFieldList?.adapter = mergeFieldListAdapter
        // Shows the empty-state caption only when the list is empty.
        fragmentMergeFieldBinding?.noObjectCaptionLayout?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // Registers a one-shot layout listener; the visibility set below applies immediately,
        // before that listener positions the bubble.
        displayedBubble()
        // The bubble stays visible only while the preferences say the tip is still needed.
        fragmentMergeFieldBinding?.fieldBubbleDrawingView?.visibility = if (!AppPreferences.AppInfo.isNeedShowFieldScreenHelpTipsView())View.GONE else View.VISIBLE
    }

    override fun disableNumberingOffsetDidTap() {
        presenter.disableNumberingOffsetDidTap(mergeFieldListAdapter.currentList)
    }

    override fun numberingOffsetDidTap() {
        presenter.numberingOffsetDidTap(mergeFieldListAdapter.currentList)
    }

    override fun numberingOffset2DidTap() {
        presenter.numberingOffset2DidTap(mergeFieldListAdapter.currentList)
    }

    private fun displayedBubble() {
        val bubbleDrawingView = fragmentMergeFieldBinding?.fieldBubbleDrawingView
        val mergeFieldList = fragmentMergeFieldBinding?.mergeFieldList
        // Waits for the next layout so row 0's view holder exists and its spinner has measured
        // coordinates; the listener removes itself, so it runs once per call.
        bubbleDrawingView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                bubbleDrawingView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                mergeFieldList?: return
                val isRTL = (bubbleDrawingView.layoutDirection == View.LAYOUT_DIRECTION_RTL)
                if (mergeFieldListAdapter.currentList.size > 0) {
                    // If row 0 is not laid out, the bubble is left unpositioned.
                    val viewHolder = mergeFieldList.findViewHolderForAdapterPosition(0) as? MergeFieldListAdapter.MergeFieldViewHolder ?: return

                    val spinner = viewHolder.fieldNameSpinner

                    // In RTL only the spinner's end padding is used as x; in LTR x is the
                    // spinner's right edge minus that padding.
                    val startPositionX = if (isRTL) {
                        spinner.paddingEnd.toFloat()
                    } else {
                        spinner.x + spinner.width - spinner.paddingEnd
                    }
                    // Example: y 10, height 48, list top margin 16, paddingTop 8 gives 10 + 48 +
                    // 16 + 20 = 94.
                    val startPositionY = spinner.y + spinner.height + ((mergeFieldList.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + spinner.paddingTop * 2.5f
                    context?.getString(R.string.field_tip)?.let { text ->
                        bubbleDrawingView.setPositionOffsetFactor(0.9f)
                        bubbleDrawingView.setBubblePosition(startPositionX, startPositionY)
                        bubbleDrawingView.setPaddingMultiplier(isRTL)

                        // In landscape, heightPixels is used so the width is based on the same
                        // short screen edge in both orientations.
                        val screenWidth = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                            resources.displayMetrics.widthPixels
                        else
                            resources.displayMetrics.heightPixels
                        // Maximum text width is (screenWidth − dimen_64dp) × 0.72; for example,
                        // 1000 px and 200 px give 576 px. The bubble corner sits on the right for
                        // LTR and on the left for RTL.
                        bubbleDrawingView.adjustSizeForText(
                                text,
                                (screenWidth - BrApplication.instance.resources.getDimension(R.dimen.dimen_64dp)) * 0.72f,
                                if (isRTL) BubbleDrawingView.BubbleCornerPosition.LEFT else BubbleDrawingView.BubbleCornerPosition.RIGHT,
                                BubbleDrawingView.BubbleCornerFluctuation.Top
                        )
                        // Text is set after the size and position are fixed.
                        bubbleDrawingView.setText(text)
                    }
                }
            }
        })
    }

    /**
     * Tapping any item dismisses the tip the same way as scrolling.
     */
    override fun onItemClick() {
        if (AppPreferences.AppInfo.isNeedShowFieldScreenHelpTipsView()) {
            AppPreferences.AppInfo.HasShowFieldScreenHelpTips.value = true
            AppPreferences.AppInfo.ShowFieldScreenHelpTipsCount.apply {
                value = value.inc()
            }
        }
        fragmentMergeFieldBinding?.fieldBubbleDrawingView?.visibility = View.GONE
    }

    override fun updateAssignStatus(linkedObjectCount: Int) {
        // Shows the linked object count as a plain number.
        fragmentMergeFieldBinding?.mergeFieldStatusTextView?.text = linkedObjectCount.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references; later callbacks fall through their safe calls.
        fragmentMergeFieldBinding = null
    }
}
