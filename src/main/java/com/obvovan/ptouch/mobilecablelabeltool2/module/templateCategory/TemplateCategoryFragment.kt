/*
 * Shows one template category as tabs of sub-categories in a ViewPager2, with a toolbar for
 * search, help and update, an optional wizard button and a help bubble near the toolbar. The
 * router wires the presenter, and presenter.onCreate loads the sub-categories, which come back
 * through updateTemplateContent. That method stores the list in the view model and builds the
 * pager through setupListeners. The list lives in a fragment-scoped ViewModel, so a recreated view
 * reuses it instead of loading again. All view access goes through a nullable binding that exists
 * only between onCreateView and onDestroyView.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.FragmentTemplateCategoryBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BubbleDrawingView
import com.obvovan.ptouch.mobilecablelabeltool2.model.Region
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.google.android.material.tabs.TabLayoutMediator

class TemplateCategoryFragment: Fragment(), TemplateCategoryContracts.PresentionCallback, FragmentExtension {

    /**
     * Scoped to this fragment's ViewModelStore, so the presenter outlives view recreation;
     * onViewCreated relies on this to choose between assembling and reassembling the module.
     */
    override val presenter: TemplateCategoryContracts.Presention by viewModels<TemplateCategoryPresenter>()
    /**
     * Its subCategories LiveData holds the loaded list; a null or empty value makes onViewCreated
     * ask the presenter to load again.
     */
    private val templateCategoryViewModel: TemplateCategoryViewModel by viewModels()
    private val args: TemplateCategoryFragmentArgs by navArgs()
    /**
     * Set only when setupListeners finds a non-null sub-category list, so updateTemplateContent
     * checks isInitialized before relying on it.
     */
    private lateinit var templateCategoryPagerAdapter: TemplateCategoryPagerAdapter

    /**
     * Every access uses a safe call, so listeners and presenter callbacks that run after
     * onDestroyView do nothing.
     */
    private var fragmentTemplateCategoryBinding: FragmentTemplateCategoryBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater is cloned with a ContextThemeWrapper, so the inflated views use
        // AppTheme_NoActionbar_Main whatever the activity theme is; attach is false because the
        // fragment manager adds the root view.
        fragmentTemplateCategoryBinding = FragmentTemplateCategoryBinding.inflate(inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme_NoActionbar_Main)), container, false)
        return fragmentTemplateCategoryBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null bundle means a fresh start, as does a presenter new since the process was
        // restarted. Otherwise the module is reattached to this recreated fragment.
        if (savedInstanceState == null || presenter.interaction == null) {
            TemplateCategoryRouter.assembleModule(this)
        } else {
            TemplateCategoryRouter.reassembleModule(this)
        }

        fragmentTemplateCategoryBinding?.toolbar?.setTitle(args.templateCategory.title)
        setupWizardButton()

        // An empty stored list also triggers a reload. After a configuration change with a
        // non-empty list, no load happens and setupListeners below builds the pager from the
        // stored list.
        if (templateCategoryViewModel.subCategories.value.isNullOrEmpty()) {
            // show loading progress bar
            fragmentTemplateCategoryBinding?.categoryLoadingProgressBar?.visibility = View.VISIBLE
            presenter.onCreate(args.templateCategory)
        }
        // On a first start the list is still null, so this call wires the toolbar and bubble and
        // returns before creating the adapter.
        setupListeners()
        if(AppPreferences.AppInfo.isNeedShowHomeScreenHelpTipsView()) {
            // The region name must parse to a Region that supports help; a null name gives false,
            // and runCatching turns an unknown name, which makes valueOf throw, into false.
            fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.visibility = if (
                AppPreferences.AppInfo.currentRegionName?.let { runCatching { Region.valueOf(it).isSupportHelp() }.getOrDefault(false) } == true
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Taken before layout; only its measured width is read later, inside the layout
            // listener.
            val toolbarSecondElement = fragmentTemplateCategoryBinding?.toolbar?.get(1)
            // Measured sizes are needed for the position, so the work waits for a layout pass and
            // removes the listener on the first call so it runs once.
            fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val isRtl = fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    val toolbarButtonWidth = toolbarSecondElement?.measuredWidth ?: 0
                    val screenWidth = resources.displayMetrics.widthPixels
                    // Worked example: a width of 340 gives tabWidth 100 and bubbleXPosition 100 *
                    // 1.2 / 2 + 100 = 160; with LTR on a 1080 px screen this becomes 920, while
                    // RTL keeps 160. A 168 px toolbar gives bubbleYPosition 134.4.
                    val tabWidth = (toolbarButtonWidth / (1 + 2.4F))
                    var bubbleXPosition = (tabWidth * 1.2f / 2) + tabWidth
                    if (!isRtl) {
                        bubbleXPosition = (screenWidth - bubbleXPosition)
                    }
                    val bubbleYPosition = (fragmentTemplateCategoryBinding?.toolbar?.height ?: 0) * 0.8F
                    // Runs only while a context is attached; the same text sets the bubble size
                    // and is then shown.
                    context?.getString(R.string.app_guide)?.also {
                        fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.setPositionOffsetFactor(0.76F)
                        fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.setBubblePosition(bubbleXPosition, bubbleYPosition)
                        fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.setPaddingMultiplier(isRtl)
                        // The bubble is at most half the screen wide, and its corner is on the
                        // left for RTL and on the right for LTR.
                        fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.adjustSizeForText(it, (screenWidth / 2f), if (isRtl) BubbleDrawingView.BubbleCornerPosition.LEFT else BubbleDrawingView.BubbleCornerPosition.RIGHT, BubbleDrawingView.BubbleCornerFluctuation.Top)
                        fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.setText(it)
                    }
                }
            })
        } else {
            fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        // Called on every resume, not only on the first one.
        presenter.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentTemplateCategoryBinding = null
    }

    private fun setupWizardButton() {
        // The wizard button exists only for categories with a wizard layout; a null newTile leaves
        // the button text null.
        val isShowWizardLayout = args.templateCategory.wizardLayout != null
        fragmentTemplateCategoryBinding?.cableWizardButton?.visibility = if (isShowWizardLayout) View.VISIBLE else View.GONE

        if (isShowWizardLayout) {
            fragmentTemplateCategoryBinding?.cableWizardButton?.text = args.templateCategory.newTile?.let { getString(it) }
            fragmentTemplateCategoryBinding?.cableWizardButton?.setOnClickListener {
                presenter.cableWizardButtonDidTap(args.templateCategory)
            }
        }
    }

    /**
     * The flag goes to the pager adapter; callers pass true when rebuilding after the list was
     * emptied. Each call sets the toolbar and bubble listeners again and builds a new adapter from
     * the current list.
     */
    private fun setupListeners(shouldUpdateTemplateList: Boolean = false) {
        fragmentTemplateCategoryBinding?.toolbar?.setNavigationOnClickListener {
            this.safePopBackStack()
        }

        val helpItem = fragmentTemplateCategoryBinding?.toolbar?.menu?.findItem(R.id.helpVideo)
        if(helpItem != null) {
            helpItem.isVisible = AppPreferences.AppInfo.currentRegionName?.let { runCatching { Region.valueOf(it).isSupportHelp() }.getOrDefault(false) } == true
        }
        fragmentTemplateCategoryBinding?.toolbar?.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.search -> {
                    val subCategories = templateCategoryViewModel.subCategories.value
                        ?: return@setOnMenuItemClickListener false

                    // A null binding or tab layout makes the tap unhandled.
                    val selectedTabIndex = fragmentTemplateCategoryBinding?.tabLayout?.selectedTabPosition
                        ?: return@setOnMenuItemClickListener false
                    val targetSubCategory = selectedTabIndex.let {
                        // An empty list, or a tab index at or beyond the list size, returns false
                        // so the tap counts as unhandled.
                        if (subCategories.isEmpty() || subCategories.size <= it) {
                            return@setOnMenuItemClickListener false
                        } else {
                            subCategories[it]
                        }
                    }

                    presenter.searchButtonDidTap(args.templateCategory, targetSubCategory)
                }
                R.id.helpVideo -> {
                    // Matches the bubble click: while tips are still needed, the tip is marked as
                    // shown and the shown count grows by one.
                    if(AppPreferences.AppInfo.isNeedShowHomeScreenHelpTipsView()) {
                        AppPreferences.AppInfo.HasShowHomeScreenHelpTips.value = true
                        AppPreferences.AppInfo.ShowHomeScreenHelpTipsCount.value = AppPreferences.AppInfo.ShowHomeScreenHelpTipsCount.value + 1
                    }
                    presenter.helpButtonDidTap()
                }
                R.id.update -> {
                    // The presenter is told first; then the stored list is cleared, the progress
                    // bar is shown and the pager is rebuilt empty.
                    presenter.updateButtonDidTap(args.templateCategory)
                    resetTemplateContent()
                }
                else -> {
                    return@setOnMenuItemClickListener false
                }
            }
            // Only search, helpVideo and update reach this line, so only they are reported as
            // handled.
            true
        }
        fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.setOnBubbleClickListener(object: BubbleDrawingView.OnBubbleClickListener{
            override fun onBubbleClicked() {
                if(AppPreferences.AppInfo.isNeedShowHomeScreenHelpTipsView()) {
                    AppPreferences.AppInfo.HasShowHomeScreenHelpTips.value = true
                    AppPreferences.AppInfo.ShowHomeScreenHelpTipsCount.value = AppPreferences.AppInfo.ShowHomeScreenHelpTipsCount.value + 1
                }
                fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.visibility = View.GONE
            }
        })
        // Without a loaded list no adapter is made, which keeps templateCategoryPagerAdapter
        // uninitialized for updateTemplateContent to detect.
        val subCategories = templateCategoryViewModel.subCategories.value ?: return
        templateCategoryPagerAdapter = TemplateCategoryPagerAdapter(this, subCategories, getString(args.templateCategory.title), shouldUpdateTemplateList)
        fragmentTemplateCategoryBinding?.viewPager?.let { viewPager ->
            fragmentTemplateCategoryBinding?.tabLayout?.let { tabLayout ->
                viewPager.adapter = templateCategoryPagerAdapter
                viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
                // Tab titles are looked up by position in the current LiveData value, so they
                // follow the stored list rather than the list given to the adapter.
                TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                    templateCategoryViewModel.subCategories.value?.get(position)?.let {
                        tab.text = it.title
                    }
                }.let {
                    it.attach()
                }

                // Later values are pushed into the adapter with a full refresh; the non-null
                // assertion means a null posted value would throw.
                templateCategoryViewModel.subCategories.observe(viewLifecycleOwner) { subCategories ->
                    templateCategoryPagerAdapter.subCategoryList = subCategories!!
                    templateCategoryPagerAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The presenter's result callback: it stores the list, hides the progress bar, and shows the
     * empty text only for an empty list.
     */
    override fun updateTemplateContent(list: List<TemplateCategory.SubCategory>) {
        templateCategoryViewModel.subCategories.value = list
        fragmentTemplateCategoryBinding?.categoryLoadingProgressBar?.visibility = View.GONE
        fragmentTemplateCategoryBinding?.templateCategoryEmptyText?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // An empty result rebuilds the pager, and the first list builds it when no adapter exists
        // yet. Other non-empty lists reach the adapter through the observer. The context check
        // skips the rebuild when the fragment is detached, since getString needs a context.
        if (list.isEmpty() && context != null) {
            // rebuild the pager adapter and listeners for the current sub categories
            setupListeners(true)
        } else if (!::templateCategoryPagerAdapter.isInitialized && context != null) {
            setupListeners()
        }
    }

    /**
     * Clearing the value also triggers the observer, which hands the empty list to the adapter
     * before the rebuild.
     */
    private fun resetTemplateContent() {
        templateCategoryViewModel.subCategories.value = emptyList()
        // show loading progress bar
        fragmentTemplateCategoryBinding?.categoryLoadingProgressBar?.visibility = View.VISIBLE
        if (context != null) {
            // rebuild the pager adapter and listeners for the cleared sub categories
            setupListeners(true)
        }
    }

    /**
     * Visibility of the help item and bubble is checked again on every start, so region or
     * tip-state changes made while the fragment was stopped show up when it returns.
     */
    override fun onStart() {
        super.onStart()
        val helpItem = fragmentTemplateCategoryBinding?.toolbar?.menu?.findItem(R.id.helpVideo)
        if(helpItem != null) {
            helpItem.isVisible = AppPreferences.AppInfo.currentRegionName?.let { runCatching { Region.valueOf(it).isSupportHelp() }.getOrDefault(false) } == true
        }
        // The bubble needs both conditions: tips are still due and the current region supports
        // help.
        fragmentTemplateCategoryBinding?.categoryBubbleDrawingView?.visibility = if(AppPreferences.AppInfo.isNeedShowHomeScreenHelpTipsView() && AppPreferences.AppInfo.currentRegionName?.let { runCatching { Region.valueOf(it).isSupportHelp() }.getOrDefault(false) } == true) View.VISIBLE else View.GONE
    }
}
