/*
 * A RecyclerView that defaults to a vertical, non-reversed linear layout and records in isFocusOn
 * whether a touch is in progress, which CustomNestedScrollView reads when deciding if it can
 * scroll.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CustomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    var isFocusOn = false

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
    }

    /**
     * Replaces the whole layout manager; the value should be one of LinearLayoutManager's
     * HORIZONTAL or VERTICAL.
     */
    fun setOrientation(orientation: Int) {
        layoutManager = LinearLayoutManager(context, orientation, false)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {

        // The flag is set on down and cleared on up; every other action, including ACTION_CANCEL,
        // leaves it as it is.
        if(e!=null && e.action == MotionEvent.ACTION_DOWN) {
            isFocusOn = true
        }else if(e!=null && e.action == MotionEvent.ACTION_UP) {
            isFocusOn = false
        }

        return super.onTouchEvent(e)

    }
}
