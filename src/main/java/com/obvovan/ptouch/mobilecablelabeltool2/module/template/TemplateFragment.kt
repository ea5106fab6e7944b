/*
 * Shows the template categories held in an activity-scoped view model as a filtered list, hands
 * category and toolbar taps to a presenter, and draws a help bubble that points at the toolbar.
 * Each new category list, banner URL or banner contents from the view model reaches the adapter
 * through an observer, and a category is shown only if it passes isDisplayAvailable for the
 * current banner URL and its viewItem.isShow is set. onResume reloads the list from preferences
 * into the view model. The presenter calls updateBannerContents, which puts a banner entry at the
 * head of the list. The router is wired before any presenter call, and the binding lives only
 * between onCreateView and onDestroyView.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.bolap.GASelectCategoryEvent
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentTemplateBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView
import com.obvovan.ptouch.mobilecablelabeltool2.model.Region
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelActivity
import com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory.DisplayTemplateCategoryEntity
import com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory.DisplayTemplateCategoryViewModel
import java.net.URL

class TemplateFragment :
    Fragment(),
    TemplateContracts.PresentionCallback,
    BolapEventInfoSendable {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through safe calls.
     */
    var fragmentTemplateBinding: FragmentTemplateBinding? = null
    /**
     * Assigned in onViewCreated; onResume and the observers use it, so they rely on onViewCreated
     * having run first.
     */
    private lateinit var templateCategoryListAdapter: TemplateCategoryListAdapter
    /**
     * Shared with the host activity, so every fragment in that activity reads and writes the same
     * category list and banner values.
     */
    private val displayTemplateCategoryViewModel: DisplayTemplateCategoryViewModel by activityViewModels()
    val presenter: TemplateContracts.Presention by viewModels<TemplatePresenter>()

    /**
     * attachToRoot is false because the fragment manager attaches the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentTemplateBinding.inflate(inflater, container, false).also {
            fragmentTemplateBinding = it
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The bundle is emptied before super receives it, so nothing saved in it is used later.
        savedInstanceState?.clear()
        super.onViewCreated(view, savedInstanceState)

        // Runs before the presenter is used below, including presenter.onCreate at the end of this
        // method.
        TemplateRouter.assembleModule(this)
        fragmentTemplateBinding?.extendedFab?.setOnClickListener {
            startActivity(Intent(context, EditLabelActivity::class.java))
        }
        // Seeds the adapter with the current value using the same filter as the observer below;
        // null data gives an empty list.
        templateCategoryListAdapter = TemplateCategoryListAdapter().apply {
            submitList(
                displayTemplateCategoryViewModel.data.value?.filter {
                    it.isDisplayAvailable(displayTemplateCategoryViewModel.bannerURL.value) && it.viewItem.isShow
                }.orEmpty(),
            )
            setOnItemClickListener(
                object : TemplateCategoryListAdapter.OnItemClickListener {
                    override fun onItemClickListener(view: View, category: TemplateCategory) {
                        presenter.categoryDidTap(category)
                        // Logs the chosen category's name together with device info from the
                        // stored printer preferences.
                        EventLogger.storeSelectCategoryEvent(
                            AppPreferences.Printer.extractDeviceEventInfo(),
                            GASelectCategoryEvent(category.name),
                        )
                    }
                },
            )
        }
        fragmentTemplateBinding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = templateCategoryListAdapter
        }

        // Disable help if needed
        fragmentTemplateBinding?.toolbar?.menu?.findItem(R.id.helpVideo)?.let {
            // Region.valueOf throws for a name with no matching constant, and runCatching turns
            // that into false. A null region name also gives false, so the help item is hidden in
            // both cases.
            val supportsHelp = AppPreferences.AppInfo.currentRegionName?.let {
                runCatching { Region.valueOf(it).isSupportHelp() }.getOrDefault(false)
            } ?: false
            it.setVisible(supportsHelp)
        }

        // Toolbar menu click listener
        fragmentTemplateBinding?.toolbar?.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.edit -> {
                    presenter.editTemplateCategoryDidTap()
                    return@setOnMenuItemClickListener true
                }
                R.id.helpVideo -> {
                    // The help tip counts as shown whenever it was still needed; the bubble tap
                    // below does the same bookkeeping.
                    if (AppPreferences.AppInfo.isNeedShowHomeScreenHelpTipsView()) {
                        // Mark the help tips as shown
                        AppPreferences.AppInfo.HasShowHomeScreenHelpTips.value = true
                        AppPreferences.AppInfo.ShowHomeScreenHelpTipsCount.value =
                            AppPreferences.AppInfo.ShowHomeScreenHelpTipsCount.value + 1
                    }
                    presenter.helpButtonDidTap()
                    return@setOnMenuItemClickListener true
                }

                R.id.search -> {
                    presenter.searchButtonDidTap()
                    return@setOnMenuItemClickListener true
                }

                else -> return@setOnMenuItemClickListener false
            }
        }

        // BubbleDrawingListenerのsetter
        fragmentTemplateBinding?.bubbleDrawingView?.setOnBubbleClickListener(
            object : BubbleDrawingView.OnBubbleClickListener {
                override fun onBubbleClicked() {
                    if (AppPreferences.AppInfo.isNeedShowHomeScreenHelpTipsView()) {
                        // Mark the help tips as shown
                        AppPreferences.AppInfo.HasShowHomeScreenHelpTips.value = true
                        AppPreferences.AppInfo.ShowHomeScreenHelpTipsCount.value =
                            AppPreferences.AppInfo.ShowHomeScreenHelpTipsCount.value + 1
                    }

                    // Hide the bubble
                    fragmentTemplateBinding?.bubbleDrawingView?.visibility = View.GONE
                }
            },
        )
        // Each new list is filtered again. The scroll to position 0 runs in submitList's commit
        // callback, after the diff is applied, so the new first row is visible.
        displayTemplateCategoryViewModel.data.observe(viewLifecycleOwner) {
            templateCategoryListAdapter.submitList(
                it?.filter {
                    it.isDisplayAvailable(displayTemplateCategoryViewModel.bannerURL.value) && it.viewItem.isShow
                }?.toMutableList(),
            ) {
                fragmentTemplateBinding?.recyclerView?.scrollToPosition(0)
            }
        }
        // The banner URL is a separate adapter property, so every row is rebound to pick it up.
        displayTemplateCategoryViewModel.bannerURL.observe(viewLifecycleOwner) {
            templateCategoryListAdapter.bannerURL = it
            templateCategoryListAdapter.notifyDataSetChanged()
        }
        displayTemplateCategoryViewModel.bannerContents.observe(viewLifecycleOwner) {
            templateCategoryListAdapter.bannerContents = it
            templateCategoryListAdapter.notifyDataSetChanged()
        }

        // Determine bubble type based on preferences
        val bubbleDrawingView = fragmentTemplateBinding?.bubbleDrawingView
        // The bubble is shown only while the help tips are still needed and the current region
        // supports help; otherwise it is gone.
        if (AppPreferences.AppInfo.isNeedShowHomeScreenHelpTipsView()) {
            // Show the bubble only where help is supported
            bubbleDrawingView?.visibility =
                if (AppPreferences.AppInfo.currentRegionName?.let {
                        runCatching { Region.valueOf(it).isSupportHelp() }.getOrDefault(false)
                    } == true
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // Get widths of various elements
            val toolbar = fragmentTemplateBinding?.toolbar
            // The toolbar's second child view; its measured width later sets where the bubble
            // arrow sits.
            val toolBarSecondElement = toolbar?.get(1)
            if (bubbleDrawingView != null) {
                // Widths are zero until layout has run. The listener removes itself first, so the
                // position is computed only once.
                bubbleDrawingView.viewTreeObserver?.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            bubbleDrawingView.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                            // Compute the bubble position once the layout is measured
                            // Is right to left needed?
                            val needRightToLeft =
                                bubbleDrawingView.layoutDirection == View.LAYOUT_DIRECTION_RTL

                            // Various size information
                            val secondElementWidth = toolBarSecondElement?.measuredWidth
                            val screenSize = resources.displayMetrics.widthPixels
                            val menuHeight = fragmentTemplateBinding?.toolbar?.height?.toFloat() ?: 0f

                            // Set size of out-of-range fluctuations here
                            val arrowFluctuatedEndWidth = secondElementWidth!!.toFloat() / (1f + 2.4f)
                            var arrowStartWidthOptimized = arrowFluctuatedEndWidth + (arrowFluctuatedEndWidth * 1.2f / 2f)
                            if (!needRightToLeft) {
                                arrowStartWidthOptimized = screenSize - arrowStartWidthOptimized
                            }

                            // Set y-coordinate offset position
                            val arrowStartHeightOptimized =
                                menuHeight * 0.8f

                            // Runs only while the fragment still has a context; the guide text
                            // both sizes the bubble and fills it.
                            context?.getString(R.string.app_guide)?.also {
                                bubbleDrawingView.setPositionOffsetFactor(0.76f)
                                bubbleDrawingView.setBubblePosition(
                                    arrowStartWidthOptimized,
                                    arrowStartHeightOptimized,
                                )
                                // Right-to-left
                                bubbleDrawingView.setPaddingMultiplier(needRightToLeft)
                                // The bubble is limited to half the screen width, and its corner
                                // is on the same side as the arrow: LEFT for right-to-left layout
                                // and RIGHT otherwise.
                                bubbleDrawingView.adjustSizeForText(
                                    it,
                                    screenSize / 2f,
                                    if (needRightToLeft) {
                                        BubbleDrawingView.BubbleCornerPosition.LEFT
                                    } else {
                                        BubbleDrawingView.BubbleCornerPosition.RIGHT
                                    },
                                    BubbleDrawingView.BubbleCornerFluctuation.Top,
                                )
                                bubbleDrawingView.setText(it)
                            }
                        }
                    },
                )
            }
        } else {
            bubbleDrawingView?.visibility = View.GONE
        }
        presenter.onCreate()
    }

    override fun onResume() {
        super.onResume()

        // Replaces the view model's list with a mutable copy of the stored category list, so edits
        // saved elsewhere show up. Setting the value fires the data observer, which filters the
        // list again.
        displayTemplateCategoryViewModel.data.value =
            AppPreferences.EditTemplateCategory.CategoryListState.value.toMutableList()
        // Rebinds the rows already shown without waiting for the diff.
        templateCategoryListAdapter.notifyDataSetChanged()

        presenter.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter field outlives the view, so it is detached here before the binding is
        // dropped.
        fragmentTemplateBinding?.recyclerView?.adapter = null
        fragmentTemplateBinding = null
    }

    /**
     * Returns without doing anything when there is no list yet. Otherwise it changes the current
     * list in place and publishes it with postValue, which also works when called off the main
     * thread.
     */
    override fun updateBannerContents(string: String?, baseURL: URL?) {
        val array = displayTemplateCategoryViewModel.data.value ?: return

        // A banner entry is added only if none exists, so repeated calls never stack banners at
        // index 0.
        if (array.firstOrNull { data -> data.viewItem is TemplateViewItem.Banner } == null) {
            array.add(
                0,
                DisplayTemplateCategoryEntity(
                    TemplateViewItem.Banner,
                    true,
                ),
            )
        }
        displayTemplateCategoryViewModel.bannerURL.postValue(baseURL)
        displayTemplateCategoryViewModel.bannerContents.postValue(string)
        displayTemplateCategoryViewModel.data.postValue(array)
    }

    /**
     * Recomputes help-item and bubble visibility on every start, because the region or tip
     * preferences may have changed while the fragment was stopped.
     */
    override fun onStart() {
        super.onStart()
        // Accurately determine if help support was on or off
        fragmentTemplateBinding?.toolbar?.menu?.findItem(R.id.helpVideo)?.let {
            val supportsHelp = AppPreferences.AppInfo.currentRegionName?.let {
                runCatching { Region.valueOf(it).isSupportHelp() }.getOrDefault(false)
            } ?: false
            it.setVisible(supportsHelp)
        }
        fragmentTemplateBinding?.bubbleDrawingView?.let {
            // A null name stands for "tips no longer needed" and leads to the same GONE result as
            // a region without help support.
            val helpRegionName = if (AppPreferences.AppInfo.isNeedShowHomeScreenHelpTipsView()) {
                AppPreferences.AppInfo.currentRegionName
            } else {
                null
            }
            it.visibility = if (helpRegionName?.let {
                    runCatching { Region.valueOf(it).isSupportHelp() }.getOrDefault(false)
                } == true
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
