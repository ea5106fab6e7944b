/*
 * Matches cloud template categories to the local TemplateCategory enum by name prefix, then turns
 * them into data for display and into subcategory lists filtered by the given parents.
 */
@file:JvmName("EsCloudTemplateCategoryKt")

package com.obvovan.ptouch.mobilecablelabeltool2.module.template.network

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory

val EsCloudTemplateCategory.categoryNameData: TemplateCategoryData?
    get() {
        // The first enum constant in values() order whose prefix begins the name wins, and no
        // match yields null.
        val categoryEnum =  TemplateCategory.values().find { this.categoryName.startsWith(it.prefix) } ?: return null
        val nameList = this.categoryName.split("_")
        // Splitting on "_" gives at least one part: a name with one underscore gives two parts, so
        // the server's displayName becomes the label.
        return if (nameList.size > 1) {
             TemplateCategoryData(categoryEnum.name, this.displayName)
        } else if (nameList.size == 1) {
            // A name without a "_" suffix stands for the whole top-level category
            TemplateCategoryData(categoryEnum.name, BrApplication.instance.resources.getString(R.string.template_all))
        } else {
            null
        }
    }

fun Array<EsCloudTemplateCategory>.extractSubcategoryList(parents: Array<TemplateCategory>): List<TemplateCategory.SubCategory> {
    // A child that matches no parent prefix, or whose categoryNameData is null, is dropped, and
    // each kept child carries only its own id.
    return this.mapNotNull { child ->
        val parent = parents.find { child.categoryName.startsWith(it.prefix) }
        return@mapNotNull if (parent != null) {
            child.categoryNameData?.let {
                TemplateCategory.SubCategory(it.subCategoryName, arrayOf(child.categoryId), false)
            }
        } else {
            null
        }
    }
}
