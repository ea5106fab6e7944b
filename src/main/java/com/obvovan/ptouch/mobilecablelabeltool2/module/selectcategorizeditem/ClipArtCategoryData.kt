/*
 * Holds one clip art category as parsed by Gson, mapping the JSON keys name, example and value to
 * these properties.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem

import com.google.gson.annotations.SerializedName

data class ClipArtCategoryData(
    /** カテゴリ名 */
    @SerializedName("name") val name: String,
    /** カテゴリのサンプルClipArt情報 */
    @SerializedName("example") val clipartExampleItem: ClipArtItemData,
    /** カテゴリに対応するClipArtリスト */
    @SerializedName("value") val clipartItemList: List<ClipArtItemData>,
)
