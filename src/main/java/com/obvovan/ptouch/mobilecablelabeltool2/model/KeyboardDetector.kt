/*
 * Measures the soft keyboard height with an invisible, zero-width, full-height popup that resizes
 * with the input method. start stores the listener, watches the popup content for layout changes
 * and shows the popup once the parent view is attached. Each layout pass then reports, 50 ms later
 * on the main thread, the screen height below the popup's visible frame plus the top cutout inset.
 * stop unregisters the watcher, dismisses the popup and clears the listener.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KeyboardDetector(private val parentView: View) : PopupWindow(), ViewTreeObserver.OnGlobalLayoutListener {
    private var listener: ((Int) -> Unit)? = null

    init {
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
        contentView = View(parentView.context)
        width = 0
        height = LayoutParams.MATCH_PARENT
    }

    override fun onGlobalLayout() {
        // 50ms待ってからキーボードの高さを通知する
        CoroutineScope(Dispatchers.Main).launch {
            delay(50)
            listener?.invoke(calcKeyboardHeight())
        }
    }

    private fun calcKeyboardHeight(): Int {
        val bounds = Rect()
        contentView.getWindowVisibleDisplayFrame(bounds)
        // Example: a 2000 px screen with a visible frame bottom of 1200 and an 80 px cutout gives
        // 2000 - 1200 + 80 = 880.
        return BrApplication.instance.resources.displayMetrics.heightPixels - bounds.bottom + notchAreaHeight()
    }

    private fun notchAreaHeight(): Int {
        return parentView.rootWindowInsets.displayCutout?.safeInsetTop ?: 0
    }

    fun start(listener: (Int) -> Unit) {
        this.listener = listener
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        // Showing needs a window token, so the popup stays hidden until the parent view is
        // attached.
        if (!isShowing
            && parentView.windowToken != null) {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    fun stop() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        dismiss()
        listener = null
    }
}
