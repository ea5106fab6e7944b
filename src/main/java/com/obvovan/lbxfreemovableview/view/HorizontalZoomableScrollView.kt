/*
 * A horizontal scroll view that claims every touch event and routes each one by pointer count.
 * Single-pointer events are shifted into childScrollView's coordinates and sent to it, and this
 * view's own scrolling handles them too. Multi-pointer events go to a ScaleGestureDetector whose
 * onScale is forwarded to onScrollViewScaleListener. Scroll changes are reported to
 * onScrollChangeListener.
 */
package com.obvovan.lbxfreemovableview.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import android.widget.ScrollView

import com.obvovan.lbxfreemovableview.databinding.FreeMovableScrollViewBinding

class HorizontalZoomableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : HorizontalScrollView(context, attrs, defStyleAttr) {
    var onScrollViewScaleListener: OnScrollViewScaleListener? = null
    var onScrollChangeListener: OnScrollChangeListener? = null
    /**
     * Receives single-touch events from dispatchTouchEvent; its left and top set the offset the
     * events are shifted by.
     */
    var childScrollView: ScrollView? = null

    private var disallowInterceptTouchEvent = false
    /**
     * The result of onScrollViewScaleListener is passed back to the detector; with no listener set
     * it returns false.
     */
    private val scaleDetector = android.view.ScaleGestureDetector(context, object : android.view.ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: android.view.ScaleGestureDetector): Boolean {
            return onScrollViewScaleListener?.onScale(detector) ?: false
        }
    })
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        this.disallowInterceptTouchEvent = disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Always returning true means events never reach children through normal dispatch;
     * dispatchTouchEvent forwards them by hand instead.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A new gesture starts with intercepting allowed again, as the framework does
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            disallowInterceptTouchEvent = false
        }
        if (!isEnabled || (ev?.pointerCount ?: 0) < 2) {
            // シングルタッチの場合、子Viewの位置に合わせてイベントを振り分ける
            childScrollView?.let {
                // Maps this view's coordinates into the child's: with scrollX 100 and child left
                // 0, dx is 100, so x 50 becomes 150.
                val dx = (scrollX - it.left).toFloat()
                val dy = (scrollY - it.top).toFloat()
                ev?.offsetLocation(dx, dy)
                val childHandled = it.dispatchTouchEvent(ev)
                // Reverts the shift, because the same event object is passed on to this view's
                // onTouchEvent.
                ev?.offsetLocation(-dx, -dy)

                // onTouchEvent is evaluated first, so this view scrolls even when the child
                // consumed the event.
                if (onTouchEvent(ev) || childHandled) {
                    return true
                }
            }
        } else {
            binding?.lbxFreeMovableView?.updateEditMode()
            // マルチタッチの場合、スケール変更を受け取る
            if (scaleDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev)) {
                return true
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // While a child has disallowed interception, this view ignores the touch until the next
        // ACTION_DOWN.
        return if (disallowInterceptTouchEvent) {
            false
        } else {
            super.onTouchEvent(ev)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangeListener?.onScrollChanged()
    }

    var binding: com.obvovan.lbxfreemovableview.databinding.FreeMovableScrollViewBinding?

    init {
        val parent = getParent()
        // binding is built only when the parent is an LbxFreeMovableScrollView; otherwise it stays
        // null until assigned.
        binding = if (parent is LbxFreeMovableScrollView) {
            FreeMovableScrollViewBinding.bind(parent)
        } else {
            null
        }
    }

    var isQuickScaleEnabled: Boolean
        get() = scaleDetector.isQuickScaleEnabled
        set(value) {
            scaleDetector.isQuickScaleEnabled = value
        }

    interface OnScrollViewScaleListener {
        fun onScale(detector: android.view.ScaleGestureDetector): Boolean
    }

    interface OnScrollChangeListener {
        fun onScrollChanged()
    }
}
