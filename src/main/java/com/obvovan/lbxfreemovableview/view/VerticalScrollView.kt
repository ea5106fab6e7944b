package com.obvovan.lbxfreemovableview.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * This vertical scroll view ignores touch events while its children disallow intercepting them.
 */
@SuppressLint("ViewConstructor")
open class VerticalScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private var disallowInterceptTouchEvent = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A new gesture starts with intercepting allowed again, as the framework does
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            disallowInterceptTouchEvent = false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * While a child has disallowed intercepting, touches are left unconsumed here; the flag
     * is set through requestDisallowInterceptTouchEvent and cleared when a new gesture starts.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        //If a child disallowed intercepting, do not handle the touch event
        if(disallowInterceptTouchEvent){
            return false
        }

        val handled = super.onTouchEvent(ev)
        // Clears any disallow request sent to ancestors while scrolling, so they can intercept
        // later events.
        parent?.requestDisallowInterceptTouchEvent(false)
        return handled
    }


    /**
     * Records the request before passing it on to ancestors.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        disallowInterceptTouchEvent = disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }
}
