/*
 * Supplies ViewPager2 with one CategoryFragment page per category, always using the ClipArt item
 * type. updateItemList replaces the list and signals a full data change. getItemCount and
 * createFragment both read that same list, so requested positions must stay within its size.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPageAdapter
 *
 */
class CategorySelectPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /** クリップカテゴリーデータ */
    var categoryDataList: List<CategoryData> = listOf()

    /**
     * ViewPager2に表示するレイアウト一覧を更新する
     *
     * @param data カテゴリー情報.
     */
    fun updateItemList(data: List<CategoryData>) {
        this.categoryDataList = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return categoryDataList.size
    }

    override fun createFragment(position: Int): Fragment {
        return CategoryFragment.newInstance(categoryDataList[position], CategorizedItemType.ClipArt)
    }
}
