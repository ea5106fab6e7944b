/*
 * Measures system bar heights from the window's visible display frame, which leaves out the areas
 * the system bars cover.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.app.Activity
import android.graphics.Rect

interface ActivityExtension {
    fun Activity.getStatusBarHeight(): Int {
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect.top
    }

    fun Activity.getNavBarHeight(): Int {
        val wm = windowManager
        val metrics = wm.currentWindowMetrics
        val windowBottom = metrics.bounds.bottom
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        // For example, a window bottom of 2400 with a frame top of 80 and a frame height of 2200
        // leaves 120 for the navigation bar.
        return windowBottom - rect.height() - rect.top
    }

}
