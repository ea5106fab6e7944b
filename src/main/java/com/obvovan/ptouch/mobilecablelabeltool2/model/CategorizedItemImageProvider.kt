/*
 * Renders preview bitmaps of frames and clip art for categorized item lists. It reuses one shared
 * Frame and one shared ClipArt, each created lazily from the application's label sheet on first
 * use. Every method sets the category and index on the shared object just before reading from it.
 * Each method returns null when the sheet does not give back the expected type.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.DisplayMetrics

import com.obvovan.ptouch.lbxwrapper.ClipArt
import com.obvovan.ptouch.lbxwrapper.Frame
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.CategorizedItemData

object CategorizedItemImageProvider {
    private val frameObject by lazy {
        BrApplication.instance.applicationLbx.sheet.objectManager.newObject(ObjectType.FRAME) as? Frame
    }
    private val clipArtObject by lazy {
        BrApplication.instance.applicationLbx.sheet.objectManager.newObject(ObjectType.CLIPART) as? ClipArt
    }
    private val displayDpi: DisplayMetrics
        get() = BrApplication.instance.resources.displayMetrics
    fun createFrameImage(data: CategorizedItemData, size: Rect): Bitmap? {
        val frame = frameObject ?: return null
        // Ids that do not match a frame category fall back to the simple category.
        frame.category = Frame.FrameCategory.valueFromId(data.id)
            ?: Frame.FrameCategory.simple;
        frame.style = data.index
        return frame.getImage(size, displayDpi.densityDpi)
    }

    fun createClipArtImage(data: CategorizedItemData, size: Rect): Bitmap? {
        val clipArt = clipArtObject ?: return null
        clipArt.setInternal(data.id, data.index)
        return clipArt.getImage(size, displayDpi.densityDpi)
    }

    fun getCategoryName(categoryId:Int, internalIndex:Int):String? {
        val clipArt = clipArtObject ?: return null
        clipArt.setInternal(categoryId, internalIndex)
        return clipArt.getCategory().removePrefix("DP_")
    }
}
