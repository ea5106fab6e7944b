package com.obvovan.ptouch.lbxwrapper

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import com.obvovan.pns.lbxcore.PtCanvas

/**
 * Drawing surface of the engine: logical units (LP, 720 per inch) over the pixels (DP) of an attached
 * bitmap. The conversions change their argument in place.
 */
class LbxCanvas {
    val iPtCanvas = PtCanvas()

    fun attach(bitmap: Bitmap, densityDpi: Int) = iPtCanvas.attach(bitmap, densityDpi)

    fun detach() = iPtCanvas.detach()

    /** Device pixels per inch (720 logical units). */
    fun setViewportExt(x: Int, y: Int) {
        iPtCanvas.extX = x
        iPtCanvas.extY = y
    }

    /** Device pixel where the logical origin lies. */
    fun setViewportOrg(x: Int, y: Int) = iPtCanvas.viewportOrg.set(x, y)

    /** The engine draws at once, so there is nothing to mark for a later redraw. */
    fun invalidateRect(rect: Rect) = Unit

    fun lPtoDPRect(rect: Rect) {
        iPtCanvas.lpToDp(rect)
    }

    fun lPtoDPPoint(point: Point) {
        iPtCanvas.lpToDp(point)
    }

    fun dpToLPPoint(point: Point) {
        iPtCanvas.dpToLp(point)
    }

    fun dPtoLPRect(rect: Rect) {
        iPtCanvas.dpToLp(rect)
    }
}
