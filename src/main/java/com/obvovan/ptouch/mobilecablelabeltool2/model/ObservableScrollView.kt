/*
 * Scroll view that tells a listener when its content has been scrolled to the very bottom and when
 * it moves away from the bottom again.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class ObservableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): ScrollView(context, attrs, defStyleAttr) {
    var onScrollEndedListener: ScrollEndedListener? = null
    private var trueIfSendScrollEnd = false

    interface ScrollEndedListener {
        fun onScrollEnded(scrollView: ObservableScrollView?, x: Int, y: Int, oldX: Int, oldY: Int)
        fun onScrollNotEnded(scrollView: ObservableScrollView?, x: Int, y: Int, oldX: Int, oldY: Int)
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        // At the bottom, the last child's bottom equals height + scrollY, e.g. 1500 = 500 + 1000;
        // onScrollEnded fires on every scroll change there, while onScrollNotEnded fires once on
        // leaving.
        if (getChildAt(childCount - 1).bottom - (height + scrollY) == 0) {
            trueIfSendScrollEnd = true
            onScrollEndedListener?.onScrollEnded(this, x, y, oldX, oldY)
        } else {
            if (trueIfSendScrollEnd) {
                trueIfSendScrollEnd = false
                onScrollEndedListener?.onScrollNotEnded(this, x, y, oldX, oldY)
            }
        }
        super.onScrollChanged(x, y, oldX, oldY)
    }
}
