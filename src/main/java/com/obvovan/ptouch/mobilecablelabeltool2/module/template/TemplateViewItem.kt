/*
 * Models the rows of the template list: one banner, then one row per category, each mapped to a
 * view type number and a show flag.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template

import java.io.Serializable

sealed class TemplateViewItem : Serializable {
    object Banner : TemplateViewItem()
    data class Category(val category: TemplateCategory) : TemplateViewItem()

    val itemViewType get() = when (this) {
        is Banner -> 0
        is Category -> 1
    }

    val isShow get() = when (this) {
        is Banner -> true
        is Category -> this.category.isEnable()
    }

    companion object {
        fun getAllCases(): List<TemplateViewItem> {
            val allCases = mutableListOf<TemplateViewItem>()
            allCases.add(Banner)
            // Disabled categories are still added here; only isShow leaves them out.
            allCases.addAll(TemplateCategory.values().map { Category(it) })
            return allCases
        }
    }
}
