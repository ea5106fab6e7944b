/*
 * Holds the bitmap, trimming flag and crop rectangle for the crop screen.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage

import android.graphics.Bitmap
import android.graphics.Rect

data class CropImageData(
    val image: Bitmap,
    val isTrimming: Boolean,
    val cropRect: Rect)
