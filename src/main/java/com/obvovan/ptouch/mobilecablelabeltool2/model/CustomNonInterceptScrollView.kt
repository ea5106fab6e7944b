/*
 * NestedScrollView that leaves every touch to its children, so it scrolls only through events that
 * no child consumes and never takes a gesture a child has started.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * onInterceptTouchEvent が常に false を返す NestedScrollView
 */
class CustomNonInterceptScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
