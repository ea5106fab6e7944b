package com.obvovan.ptouch.mobilecablelabeltool2.module.inputtext

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Spinner whose width, unless its layout fixes it, follows the selected item instead of the widest
 * item of the adapter, so a short field name does not leave the spinner as wide as the longest one.
 * Selecting another item (setSelection) lays it out again at the new item's width.
 */
class ShrinkableSpinnerView(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) return
        val adapter = adapter ?: return
        val position = selectedItemPosition
        // With no selection (or a stale one) the width measured by the spinner is kept.
        if (position < 0 || position >= adapter.count) return

        val itemView = adapter.getView(position, null, this)
        if (itemView.layoutParams == null) {
            itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        itemView.measure(unspecified, unspecified)
        // The padding holds the background's padding, the drop-down arrow included.
        val width = maxOf(itemView.measuredWidth + paddingLeft + paddingRight, suggestedMinimumWidth)
        // AT_MOST caps the width at the space offered; UNSPECIFIED takes it as measured.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), measuredHeight)
    }
}
