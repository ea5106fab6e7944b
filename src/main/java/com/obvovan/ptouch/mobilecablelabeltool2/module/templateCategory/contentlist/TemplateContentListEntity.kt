/*
 * Holds the subcategory and category name that a template content list is built from.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist

import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory

data class TemplateContentListEntity(val subCategory: TemplateCategory.SubCategory, val categoryName: String)
