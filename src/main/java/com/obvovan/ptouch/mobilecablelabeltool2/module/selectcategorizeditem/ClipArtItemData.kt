package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem

/**
 * clipart情報
 *
 * @property categoryId カテゴリーID.
 * @property index カテゴリ内インデックスID.
 */
data class ClipArtItemData(
    val categoryId: String,
    val index: String,
)
