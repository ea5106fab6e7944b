/*
 * Draws the check-box button at the end edge of the view, with the label text on the opposite
 * side. onDraw does not call the superclass, so all drawing happens here: it places the button
 * drawable, draws the text, then draws the button over it.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat

class ButtonRightCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs) {

    /**
     * Reused on every draw to hold the measured text bounds; only its height is read, to center
     * the baseline.
     */
    private val rect = Rect()

    override fun onDraw(canvas: Canvas) {
        val buttonDrawable = CompoundButtonCompat.getButtonDrawable(this)

        if (buttonDrawable != null) {
            val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK
            val height = buttonDrawable.intrinsicHeight
            val width = buttonDrawable.intrinsicWidth
            // With view height 48 and drawable height 32, CENTER_VERTICAL gives top 8 and BOTTOM
            // gives 16; any other gravity pins the button to the top.
            val top = when (verticalGravity) {
                Gravity.CENTER_VERTICAL -> (getHeight() - height) / 2
                Gravity.BOTTOM -> getHeight() - height
                else -> 0
            }
            // With width 200, drawable width 32 and paddingEnd 8, the button spans x 160 to 192.
            val buttonLeft = getWidth() - width - getPaddingEnd()
            val buttonRight = getWidth() - getPaddingEnd()
            buttonDrawable.setBounds(buttonLeft, top, buttonRight, top + height)
            // Moves the background hotspot onto the button so touch feedback appears there, not
            // across the whole view.
            getBackground()?.setHotspotBounds(buttonLeft, top, buttonRight, top + height)
        }

        paint.color = currentTextColor
        paint.getTextBounds(text, 0, text.length, rect)
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            val right = width - (buttonDrawable?.intrinsicWidth ?: 0)
            // In RTL the text ends just before the button: its x is the button's start minus
            // paddingEnd, paddingLeft and the measured text width.
            val x = right - paddingEnd - paddingLeft - paint.measureText(text.toString())
            // The baseline is (view height + text height) / 2, which centers the text vertically.
            canvas.drawText(text, 0, text.length, x, (getHeight() + rect.height()) / 2f, paint)
        } else {
            canvas.drawText(text, 0, text.length, paddingLeft.toFloat(), (getHeight() + rect.height()) / 2f, paint)
        }

        buttonDrawable?.let {
            if (scrollX == 0 && scrollY == 0) {
                it.draw(canvas)
            } else {
                // Shifts the canvas by the scroll offsets while drawing the button, then shifts it
                // back so later drawing is not offset.
                canvas.translate(scrollX.toFloat(), scrollY.toFloat())
                it.draw(canvas)
                canvas.translate(-scrollX.toFloat(), -scrollY.toFloat())
            }
        }
    }
}
