package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose touches are handled by an OnTouchListener set from outside (the drag handle
 * of the template category list). That listener calls performClick when a gesture ends, so clicks
 * still reach accessibility services.
 */
class TouchableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    override fun performClick(): Boolean {
        return super.performClick()
    }
}
