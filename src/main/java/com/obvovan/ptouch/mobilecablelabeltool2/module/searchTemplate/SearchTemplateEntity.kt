/*
 * Holds the criteria for one template search and decides when two searches count as the same.
 * Equality always needs a matching sort key, order and search text. After that the subcategory
 * filters decide, or, when either filter is null, both category names must be "All".
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate

import com.obvovan.ptouch.lbxfinder.FileSortKey
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.LbxFileListOrderType
import java.util.Arrays

data class SearchTemplateEntity(
    val sortKey: FileSortKey = FileSortKey.Name,
    val orderType: LbxFileListOrderType = LbxFileListOrderType.Ascending,
    var searchKey: String,
    val filteringSubCategory: Array<String>?,
    val categoryName: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SearchTemplateEntity

        if (sortKey != other.sortKey) return false
        if (orderType != other.orderType) return false
        if (searchKey != other.searchKey) return false
        // Subcategory filters compare by content; without them only the "All" category matches
        if (filteringSubCategory != null && other.filteringSubCategory != null) {
            return Arrays.equals(filteringSubCategory, other.filteringSubCategory)
        }
        // Example: two distinct instances with null filters match if both categories are "All",
        // but not if both are "Cables".
        return categoryName == "All" && other.categoryName == "All"
    }

    override fun hashCode(): Int {
        var result = sortKey.hashCode()
        result = 31 * result + orderType.hashCode()
        result = 31 * result + searchKey.hashCode()
        // A null filter hashes like an empty array, and categoryName is not hashed.
        result = 31 * result + Arrays.hashCode(filteringSubCategory ?: arrayOf())
        return result
    }
}
