/*
 * Describes where a template search looks: either within one subcategory, whose category ID array
 * limits the search, or across all categories with an empty list. Each case also builds the search
 * field's placeholder from string resources, filling the [Category] and [Sub Category] tokens.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import java.io.Serializable

sealed class SearchTemplateScope : SearchTemplateScopeInterface, Serializable {

    data class SearchSubCategory(val categoryName: String?, val subCategory: TemplateCategory.SubCategory) : SearchTemplateScope() {
        override val placeHolder: String
            get() = if (subCategory.title.contains(BrApplication.instance.getString(R.string.template_all))) {
                BrApplication.instance.getString(R.string.search_category).replace("[Category]", categoryName.toString())
            } else {
                BrApplication.instance.getString(R.string.search_subcategory).replace("[Category]", categoryName.toString()).replace("[Sub Category]", subCategory.title)
            }
        override val subCategories: Array<String>
            get() = subCategory.categoryIdArray
    }

    object SearchAllCategory : SearchTemplateScope() {
        override val placeHolder: String
            get() = BrApplication.instance.getString(R.string.search_label)
        override val subCategories: Array<String>
            get() = emptyArray()
    }
}
