/*
 * Pairs a category name with a subcategory name, and is Serializable so it can be written to a
 * Bundle or a stream.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template.network

import java.io.Serializable

data class TemplateCategoryData(val categoryName: String, val subCategoryName: String) :
    Serializable {
}
