/*
 * Lets a flag block all touches to the child views while the layout itself stays visible.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class TouchInterceptableLinearLayout
@JvmOverloads
constructor(
    context: Context,
    attrs : AttributeSet? = null,
    defStyle : Int = 0
) : LinearLayout(context,attrs,defStyle){

    var isChildTappable: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true takes the touch away from the children, so when isChildTappable is false
        // no child gets any touch.
        return super.onInterceptTouchEvent(ev) || !isChildTappable
    }


}
