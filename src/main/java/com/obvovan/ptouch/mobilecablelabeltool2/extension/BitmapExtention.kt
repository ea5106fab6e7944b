/*
 * Shrinks a bitmap so that its pixel area fits within the area of a reference size, keeping the
 * aspect ratio and never enlarging it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.graphics.Bitmap
import android.util.Size
import kotlin.math.sqrt

fun Bitmap.scale(referenceSize: Size): Bitmap {
    val scale = getScale(referenceSize)
    if (scale >= 1) return this
    // Each side stays at 1 or more, because createScaledBitmap rejects zero sizes.
    return Bitmap.createScaledBitmap(this, (this.width * scale).toInt().coerceAtLeast(1), (this.height * scale).toInt().coerceAtLeast(1), true)
}

private fun Bitmap.getScale(referenceSize: Size): Float {
    val scale: Float = (this.height.toFloat() * this.width) / (referenceSize.height * referenceSize.width)
    // The side factor is one over the square root of the area ratio, so 4000x3000 against
    // 2000x1500 gives a ratio of 4 and a factor of 0.5. A ratio of zero or less yields 1, and
    // scale then returns the bitmap unchanged.
    return if (scale <= 0) 1.toFloat() else 1 / sqrt(scale.toDouble()).toFloat()
}
