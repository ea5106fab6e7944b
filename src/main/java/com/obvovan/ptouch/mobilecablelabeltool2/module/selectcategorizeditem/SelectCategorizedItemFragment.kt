/*
 * Shows categorized items in a bottom sheet as a ViewPager2 with one page per category, and a
 * header button that shows the current category's name. Tapping the header button opens a popup
 * menu for jumping to another category. onViewCreated creates pagerAdapter, so updateCategoryList
 * must not run before it. Each page change updates the header and stores the page index in
 * preferences. updateCategoryList uses that stored index when no category holds a selected,
 * non-none item, and onResume sizes the pager container by screen orientation.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.viewpager2.widget.ViewPager2
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.databinding.DialogClipartBinding
import com.obvovan.ptouch.mobilecablelabeltool2.extension.ViewExtension
import com.obvovan.ptouch.mobilecablelabeltool2.extension.setLandscapeDialogStyle
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

open class SelectCategorizedItemFragment(val type: CategorizedItemType): BottomSheetDialogFragment(),
    CategoryFragmentEventListener, CoroutineScope, ViewExtension {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access goes through a safe
     * call.
     */
    private var dialogClipartBinding: DialogClipartBinding? = null

    /**
     * Category
     */
    lateinit var pagerAdapter: CategorySelectPagerAdapter
    private var categoryList: List<CategoryData> = listOf()
    override val coroutineContext: CoroutineContext = Dispatchers.Main
    /**
     * Uses the pager's current page as the index, or 0 when there is no binding, so categoryList
     * must hold at least one entry when this is read.
     */
    val currentCategory: CategoryData
        get() = categoryList[dialogClipartBinding?.categorizedItemSelectPager?.currentItem ?: 0]

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialogClipartBinding = DialogClipartBinding.inflate(inflater, container, false)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
        return dialogClipartBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagerAdapter = CategorySelectPagerAdapter(this)
        val pager = dialogClipartBinding?.categorizedItemSelectPager ?: return
        val tab = dialogClipartBinding?.categoryTabLayout ?: return
        val categoryButton = dialogClipartBinding?.category ?: return
        pager.adapter = pagerAdapter
        // Keeps two pages on each side of the visible one built, so nearby categories are already
        // laid out when the user swipes.
        pager.offscreenPageLimit = 2
        pager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // Fires for both swipes and programmatic setCurrentItem calls, so the stored index
                // always follows the shown page.
                override fun onPageSelected(position: Int) {
                    updateHeaderState()
                    AppPreferences.AppInfo.LastSelectedClipartCategoryIndex.value = position
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            }
        )

        // The empty configure block keeps tab count and selection linked to the pager but gives
        // the tabs no text.
        TabLayoutMediator(
            tab,
            pager
        ) { _, _ ->

        }.attach()

        // リストを閉じる
        dialogClipartBinding?.toolbar?.setNavigationOnClickListener {
            dismiss()
        }

        categoryButton.apply {
            setOnClickListener {
                val popup = PopupMenu(requireContext(), categoryButton)
                // Menu item ids are list indices, but the click handler below matches on title, so
                // if two categories share a name the first one wins.
                categoryList.forEachIndexed { index, category ->
                    popup.menu.add(0, index, 0, category.name)
                }
                popup.setOnMenuItemClickListener { item ->
                    val categoryIndex = categoryList.indexOfFirst {
                        it.name == item.title
                    }
                    val category = categoryList[categoryIndex]
                    focusCategory(category)
                    true
                }
                popup.show()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        updateHeaderState()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineContext.cancelChildren()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialogClipartBinding = null
    }

    /**
     * Sets the list first so that updateHeaderState and currentCategory read the new data. Then it
     * refreshes the adapter and picks the page.
     */
    fun updateCategoryList(dataList: List<CategoryData>) {
        categoryList = dataList

        // pagerのヘッダーを更新
        updateHeaderState()

        // Pager更新
        pagerAdapter.updateItemList(dataList)

        // 選択中カテゴリの復元（選択アイテムが存在するカテゴリ、なければ前回選択カテゴリ）
        val index = dataList.indexOfFirst { category ->
            category.itemList.any { it.isSelected && !it.isNone }
        }.let {
            // For example, if only category 2 has a selected non-none item, the pager goes to 2.
            // Otherwise it returns to the last stored index, such as 3.
            when {
                it >= 0 -> it
                else -> AppPreferences.AppInfo.LastSelectedClipartCategoryIndex.value
            }
        }
        // Jumps without animation because this restores a position and is not a user navigation.
        dialogClipartBinding?.categorizedItemSelectPager?.setCurrentItem(index, false)
    }

    private fun updateHeaderState() {
        dialogClipartBinding?.category?.text = currentCategory.name
    }

    private fun focusCategory(data: CategoryData) {
        // Looks up by name rather than identity, and does nothing if no category has that name.
        val index = categoryList.indexOfFirst { it.name == data.name }.takeIf { it >= 0 } ?: return
        dialogClipartBinding?.categorizedItemSelectPager?.setCurrentItem(index)
        // Updates the header right away. onPageSelected updates it again when the smooth scroll
        // settles.
        updateHeaderState()
    }

    /**
     * アイテム選択通知
     *
     * @param data 選択されたアイテム
     */
    override fun onSelectItem(data: CategorizedItemData) {
    }

    override fun onResume() {
        setLandscapeDialogStyle()
        var params: ViewGroup.LayoutParams? = null
        when(resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                val viewHeightPercentage = BrApplication.instance.resources.getInteger(
                    R.integer.clipart_bottom_sheet_view_height_percentage)
                params = dialogClipartBinding?.clipartViewpagerContainer?.layoutParams
                // For example, a display 2000 px tall with a resource value of 60 gives a height
                // of 2000 * 60 / 100 = 1200 px. The multiplication comes before the integer
                // division, which keeps precision.
                params?.height = requireContext().resources.displayMetrics.heightPixels * viewHeightPercentage / 100
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                params = dialogClipartBinding?.clipartViewpagerContainer?.layoutParams
                // In landscape the container takes the full display height.
                params?.height = requireContext().resources.displayMetrics.heightPixels
            }
        }

        // Called after the layout params are changed, so the sheet resumes with the new height.
        super.onResume()
    }
}
