/*
 * View helpers mixed in through an interface that also extends ActivityExtension; window fitting
 * uses the activity's status-bar and navigation-bar heights. Timing runs on the main thread: click
 * blocking re-enables the view from a coroutine after a fixed wait, and window fitting waits for a
 * decor-view post plus an optional short delay before replacing the layout params. The dimmed
 * alpha constant is shared by the getter and setter of the visibility property.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private val NoDelayMillis = 0L
private val DelayMillis = 100L
private val BlockWaitTime = 800L
/**
 * Alpha used for the dimmed look; the getter compares against it exactly, so any other alpha reads
 * as false.
 */
private val disableAlpha = 0.33f

interface ViewExtension : ActivityExtension {
    /**
     * ボタン等のUIコンポーネントの連打を防ぐ
     */
    fun View.blockMashing() {
        // Both flags are cleared so the view ignores taps during the 800 ms wait, and the
        // coroutine restores them on the main dispatcher.
        this.isClickable = false
        this.isEnabled = false
        CoroutineScope(Dispatchers.Main).launch {
            delay(BlockWaitTime)
            this@blockMashing.isClickable = true
            this@blockMashing.isEnabled = true
        }
    }

    /**
     * Fitting the specified View to the Window size of Activity.
     *
     * @param activity Activity that hold the View
     * @param applyStatusBarMargin Can set margin top using Status Bar height.
     * @param applyNavigationBarMargin Can set margin bottom using Navigation Bar height.
     * @param isDelay If it's true, then the layout is applied after a short delay.
     */
    fun View.fitWindowSize(
        activity: Activity,
        applyStatusBarMargin: Boolean = true,
        applyNavigationBarMargin: Boolean = true,
        isDelay: Boolean = true,
    ) {
        if (!BrApplication.instance.isOverOS15()) return
        // Fresh MATCH_PARENT params of the current type replace the existing ones, so earlier
        // margins or gravity are dropped; other param types get FrameLayout params.
        val params = when (this.layoutParams) {
            is FrameLayout.LayoutParams -> FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            is CoordinatorLayout.LayoutParams -> CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            else -> FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val targetView: View = this

        // Posting to the decor view runs after work already queued on the main looper, and
        // postDelayed then waits 100 ms when isDelay is true or 0 otherwise.
        activity.window.decorView.post {

            Handler(Looper.getMainLooper()).postDelayed({
                // Bar heights are read when the delayed block runs, not at call time; a disabled
                // flag leaves that margin at 0 from the fresh params.
                if (applyStatusBarMargin) params.topMargin = activity.getStatusBarHeight()
                if (applyNavigationBarMargin) params.bottomMargin = activity.getNavBarHeight()
                targetView.layoutParams = params
            }, if (isDelay) DelayMillis else NoDelayMillis)
        }
    }

    /**
     * 画面入力コンポーネントの有効表示（透明度）を設定する．
     * 取得時は無効表示の透明度の場合にtrue，表示している場合はfalse．
     */
    var View.isActiveVisibility: Boolean
        get() = alpha == disableAlpha
        set(value) {
            alpha = if (value) 1.0f else disableAlpha
        }

    /**
     * Sets the flag on the view and then, depth-first, on every descendant, so a whole subtree has
     * its state saved or skipped together.
     */
    fun setSaveStateRecursive(target: View, isSaveEnabled: Boolean) {
        target.isSaveEnabled = isSaveEnabled
        (target as? ViewGroup)?.children?.forEach { child ->
            setSaveStateRecursive(child, isSaveEnabled)
        }
    }
}
