/*
 * Backs a ViewPager2 with one content list fragment per subcategory, passing each its position,
 * the category name, the subcategory and the update flag.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist.TemplateContentListFragment

class TemplateCategoryPagerAdapter(
    fragment: Fragment,
    var subCategoryList: List<TemplateCategory.SubCategory>,
    var categoryName: String,
    val shouldUpdateTemplateList: Boolean
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = subCategoryList.count()

    override fun createFragment(position: Int): Fragment {
        return TemplateContentListFragment.newInstance(position,
                                                       categoryName,
                                                       subCategoryList[position],
                                                       shouldUpdateTemplateList)
    }

    /**
     * Ids come from subcategory hash codes, so getItemId and containsItem agree and the adapter
     * can match kept fragments to items after subCategoryList is replaced; subcategories with
     * equal hash codes share one id.
     */
    override fun getItemId(position: Int): Long {
        return subCategoryList[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return subCategoryList.map { it.hashCode().toLong() }.contains(itemId)
    }
}
