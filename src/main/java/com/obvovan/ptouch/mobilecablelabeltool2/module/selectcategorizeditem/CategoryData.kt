/*
 * Builds a category ready for display from parsed clip art category data. The name is looked up
 * from CategorizedItemImageProvider using the example item's ids, and each clip art item is
 * converted to CategorizedItemData, keeping its order.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem

import com.obvovan.ptouch.mobilecablelabeltool2.model.CategorizedItemImageProvider

/**
 * カテゴリーデータクラス
 *
 * @property name カテゴリ名
 * @property itemList カテゴリ情報一覧
 */
data class CategoryData(
    val name: String,
    val itemList: ArrayList<CategorizedItemData>,
) {
    companion object {
        /**
         * インスタンス生成
         *
         * @param clipArtCategoryData クリップアートカテゴリーデータ
         * @return カテゴリーデータ
         */
        fun newInstance(clipArtCategoryData: ClipArtCategoryData): CategoryData {
            // toInt throws NumberFormatException if either id string is not numeric, and a null
            // name becomes an empty string.
            val name = CategorizedItemImageProvider.getCategoryName(
                clipArtCategoryData.clipartExampleItem.categoryId.toInt(),
                clipArtCategoryData.clipartExampleItem.index.toInt(),
            ) ?: ""

            val itemList = ArrayList<CategorizedItemData>()
            clipArtCategoryData.clipartItemList.forEach {
                val item = CategorizedItemData.newInstance(it)
                itemList.add(item)
            }
            return CategoryData(name, itemList)
        }
    }
}
