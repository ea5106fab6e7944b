/*
 * Models one selectable grid item identified by category id and index, whose selection flag can
 * change while its other fields stay fixed. newInstance builds an unselected, enabled, non-none
 * ClipArt item from ClipArtItemData, and fetchImage passes the item and a target size to
 * CategorizedItemImageProvider, which may return null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem

import android.graphics.Bitmap
import android.graphics.Rect

import com.obvovan.ptouch.mobilecablelabeltool2.model.CategorizedItemImageProvider

import java.io.Serializable

class CategorizedItemData(var isSelected: Boolean,
                          val enable: Boolean,
                          val id: Int,
                          val index: Int,
                          val isNone: Boolean = false,
                          val type: CategorizedItemType) : Serializable {

    /**
     * 画像生成処理
     * CategorizedItemImageProviderでクリップアート画像を生成する
     */
    private fun createImage(size: Rect): Bitmap? {
        return CategorizedItemImageProvider.createClipArtImage(this, size)
    }

    /**
     * The only public way to reach createImage; the grid adapter does not cache a null result, so
     * it asks again the next time that cell is shown.
     */
    fun fetchImage(size: Rect) = createImage(size)

    companion object {
        /**
         * ClipArtItemDataをもとにインスタンスを新規作成する.
         *  通常はこれでインスタンスを生成する
         */
        fun newInstance(clipArtItemData: ClipArtItemData) = CategorizedItemData(isSelected = false,
                enable = true, id = clipArtItemData.categoryId.toInt(), index = clipArtItemData.index.toInt(), isNone = false, type = CategorizedItemType.ClipArt)
    }
}
