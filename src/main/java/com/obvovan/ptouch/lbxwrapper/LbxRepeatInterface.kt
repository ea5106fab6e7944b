package com.obvovan.ptouch.lbxwrapper

import android.graphics.Bitmap

/** Thumbnails of documents that repeat their content (Lbx.isRepeat). */
interface LbxRepeatInterface {
    /** One repetition drawn at dpi; null when it can't be drawn. */
    fun getRepeatThumbnail(lbx: Lbx, dpi: Int): Bitmap? = lbx.getThumbnailImage(dpi, dpi / 720f)
}
