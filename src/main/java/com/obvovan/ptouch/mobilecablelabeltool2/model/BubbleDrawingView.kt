package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.obvovan.ptouch.mobilecablelabeltool2.R

/**
 * Custom View for drawing a bubble with a triangle and rounded corners.
 */
class BubbleDrawingView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var bubbleX: Float = 0f
    private var bubbleY: Float = 0f
    private var bubbleWidthMax: Float = 0f

    private var bubbleWidth: Float = 0f
    private var bubbleHeight: Float = 0f

    private var bubbleText: String = ""

    enum class BubbleCornerPosition {
        LEFT,
        RIGHT
    }

    enum class BubbleCornerFluctuation{
        Top,
        Bottom
    }

    private var bubbleCornerPosition = BubbleCornerPosition.RIGHT
    private var bubbleCornerFluctuation = BubbleCornerFluctuation.Top


    private val paddingTop: Int = context.resources.getDimensionPixelSize(R.dimen.dimen_4dp)
    private val padding: Int = context.resources.getDimensionPixelSize(R.dimen.dimen_8dp)

    /**
     * The pointer base is 36 * 1.03 = 37.08 px wide, centred on bubbleX.
     */
    private val triangleBaseMultiplier = 1.03f

    // Factor applied for bubble left offset from selected rectangle's center
    private var positionOffsetFactor = 0.848f

    private val trianglePath = Path()
    private val bubbleRect = RectF()

    /** Paint used for drawing the bubble background */
    private val bubblePaint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    /** Paint used for drawing the bubble text */
    private val textPaint = TextPaint().apply {
        color = Color.WHITE
        textSize = 45f
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
    }

    private var staticLayout: StaticLayout? = null

    init {
        setWillNotDraw(false) // Ensure onDraw is called
    }

    /**
     * Draws the bubble (triangle, rounded rectangle, and text) on the canvas.
     * The bubble's position, dimensions and pointer direction are dynamically adjusted
     * depending on the selected item's position and size.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // trianglePath is reused across draws, so it must be cleared first. Otherwise earlier
        // triangles would be redrawn.
        trianglePath.reset()

        if(bubbleCornerFluctuation == BubbleCornerFluctuation.Top) {
            //Arrows in triangle up

            // Compute horizontal positions of the triangle according to multiplier
            val triangleBase = 36 * triangleBaseMultiplier
            val triangleLeft = bubbleX - triangleBase / 2
            val triangleRight = bubbleX + triangleBase / 2

            // TOP lower, BOTTOM higher.
            val triangleTop = 36f + 2f
            val triangleBottom = bubbleY

            // Draw triangle (pointer)
            trianglePath.moveTo(triangleLeft, bubbleY + triangleTop)
            trianglePath.lineTo(triangleRight, bubbleY + triangleTop)
            trianglePath.lineTo(bubbleX, triangleBottom)
            trianglePath.close()
            canvas.drawPath(trianglePath, bubblePaint)

            // Calculate horizontal offset for bubble position
            val offsetFactor = when (bubbleCornerPosition) {
                BubbleCornerPosition.RIGHT -> positionOffsetFactor
                BubbleCornerPosition.LEFT -> 1f - positionOffsetFactor
            }
            // this return the x , left corner of RoundedCorner.
            var bubbleLeft = (bubbleX - bubbleWidth * offsetFactor)
                .coerceAtLeast(padding.toFloat())
                .coerceAtMost(width - padding.toFloat() - bubbleWidth)

            // Draw rounded bubble rectangle
            val bubbleTop = bubbleY + 36f
            val bubbleBottom = bubbleTop + bubbleHeight + 0f
            val bubbleRight = bubbleLeft + bubbleWidth

            bubbleRect.set(bubbleLeft, bubbleTop, bubbleRight, bubbleBottom)
            canvas.drawRoundRect(bubbleRect, 24f, 24f, bubblePaint)

            // Before adjustSizeForText runs, staticLayout is null and the size is 0. The offsets
            // then fall back to 0 and no text is drawn.
            val textWidth = staticLayout?.width?: 0
            val textHeight = staticLayout?.height?: 0
            // textPaint uses Paint.Align.CENTER, so the layout is shifted right by half its width
            // to keep the text inside the rectangle.
            val textX = bubbleLeft + textWidth / 2f + padding
            val textY = bubbleTop + (bubbleHeight - textHeight) / 2f

            canvas.save()
            canvas.translate(textX, textY)
            staticLayout?.draw(canvas)
            canvas.restore()
        }else{
            // Compute horizontal positions of the triangle according to multiplier
            val triangleBase = 36 * triangleBaseMultiplier
            val triangleLeft = bubbleX - triangleBase / 2
            val triangleRight = bubbleX + triangleBase / 2

            // TOP lower, BOTTOM higher.
            val triangleTop = bubbleY
            // Mirror of the Top case: the pointer tip is at bubbleY and its base 38 px above. The
            // rectangle's lower edge is at bubbleY - 36, giving the same 2 px overlap.
            val triangleBottom = 36f + 2f

            // Draw triangle (pointer)
            trianglePath.moveTo(triangleLeft, bubbleY - triangleBottom)
            trianglePath.lineTo(triangleRight, bubbleY - triangleBottom)
            trianglePath.lineTo(bubbleX, triangleTop)
            trianglePath.close()
            canvas.drawPath(trianglePath, bubblePaint)

            // Calculate horizontal offset for bubble position
            val offsetFactor = when (bubbleCornerPosition) {
                BubbleCornerPosition.RIGHT -> positionOffsetFactor
                BubbleCornerPosition.LEFT -> 1f - positionOffsetFactor
            }
            // this return the x , left corner of RoundedCorner.
            var bubbleLeft = (bubbleX - bubbleWidth * offsetFactor)
                .coerceAtLeast(padding.toFloat())
                .coerceAtMost(width - padding.toFloat() - bubbleWidth)

            // Draw rounded bubble rectangle
            val bubbleBottom = bubbleY - bubbleHeight - 36f
            val bubbleTop = bubbleBottom + bubbleHeight + 0f
            val bubbleRight = bubbleLeft + bubbleWidth

            bubbleRect.set(bubbleLeft, bubbleBottom, bubbleRight, bubbleTop)
            canvas.drawRoundRect(bubbleRect, 24f, 24f, bubblePaint)

            val textWidth = staticLayout?.width?: 0
            val textHeight = staticLayout?.height?: 0
            val textX = bubbleLeft + textWidth / 2f + padding
            val textY = bubbleBottom + (bubbleHeight - textHeight) / 2f

            canvas.save()
            canvas.translate(textX, textY)
            staticLayout?.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * x and y are the pointer tip in view coordinates. With Top the bubble hangs below the tip;
     * with Bottom it sits above it.
     */
    fun setBubblePosition(x: Float, y: Float) {
        bubbleX = x
        bubbleY = y
        invalidate() // Redraw the view with new position
    }

    private fun setBubbleSize(width: Float, height: Float) {
        this.bubbleWidth = width
        this.bubbleHeight = height
        invalidate()
    }

    fun setText(newText: String) {
        bubbleText = newText
        invalidate()
    }

    /**
     * Computes the ideal size of the bubble for the given text and max width.
     * The method uses a binary search approach to find the smallest width
     * that keeps the same number of text lines, respecting the desired padding.
     * @param text the text to display in the bubble
     * @param widthMax the maximum allowed width for the bubble
     */
    fun adjustSizeForText(text: String, widthMax: Float, bubbleCornerPosition: BubbleCornerPosition, bubbleCornerFluctuation: BubbleCornerFluctuation) {
        this.bubbleCornerPosition = bubbleCornerPosition
        this.bubbleCornerFluctuation = bubbleCornerFluctuation
        bubbleText = text
        bubbleWidthMax = widthMax

        // Initial layout generation with max width, minus padding
        staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, widthMax.toInt() - paddingMultiplier * padding)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .build()

        var minWidth = padding * 2f
        var maxWidth = widthMax
        // This is the line count at full width. Narrower candidates that wrap onto more lines are
        // rejected.
        val targetLineCount = staticLayout?.lineCount

        /**
         * Checks if the given StaticLayout fits the constraints.
         * @param layout the layout to check
         * @return true if valid, false otherwise
         */
        fun isValidLayout(layout: StaticLayout): Boolean {
            val lineCount: Int = layout.lineCount
            if (targetLineCount == null || lineCount != targetLineCount)
                return false

            var minSpace = 0f
            for (i in 0 until lineCount) {
                val start = layout.getLineStart(i)
                val end = layout.getLineEnd(i)
                val lineText = text.substring(start, end)
                val lineWidth = textPaint.measureText(lineText)

                val wastedSpace = (layout.width + paddingMultiplier * padding - lineWidth) / 2
                minSpace = maxOf(minSpace, wastedSpace)
            }

            return (minSpace - padding) > 0.1f
        }

        // Binary search to find the best minimal width fitting the text
        while (maxWidth - minWidth > 0.1f) {
            val midWidth = (minWidth + maxWidth) / 2
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, midWidth.toInt() - paddingMultiplier * padding)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build()


            if (isValidLayout(layout)) {
                // staticLayout always holds the last accepted layout, so the text drawn matches
                // the final width.
                maxWidth = midWidth
                staticLayout = layout
            } else
                minWidth = midWidth


        }

        // Calculate final bubble height from layout plus vertical paddings
        val totalHeight = (staticLayout?.height?: 0) + paddingTop * 2
        setBubbleSize(maxWidth, totalHeight.toFloat())
    }

    /**
     * Touch event listener interface for bubble click callback.
     */
    interface OnBubbleClickListener {
        fun onBubbleClicked()
    }

    private var bubbleClickListener: OnBubbleClickListener? = null

    /**
     * Checks for clicks inside the bubble bounds to notify listener.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN inside bubbleRect is consumed. bubbleRect is empty until the first
        // draw, so contains is false and touches fall through to super.
        if (event != null)
            if (event.action == MotionEvent.ACTION_DOWN) {
                val touchX = event.x
                val touchY = event.y
                if (bubbleRect.contains(touchX, touchY)) {
                    bubbleClickListener?.onBubbleClicked()
                    return true
                }
            }
        return super.onTouchEvent(event)
    }

    fun setOnBubbleClickListener(listener: OnBubbleClickListener) {
        bubbleClickListener = listener
    }

    /**
     * Sets the offset factor for the bubble position relative to the anchor.
     * @param factor float value used to offset bubble horizontally
     */
    fun setPositionOffsetFactor(factor: Float){
        positionOffsetFactor = factor
    }

    /**
     * This must be set before adjustSizeForText, which reads it when sizing the layout. Arabic
     * subtracts four paddings from the layout width instead of two.
     */
    private val paddingMultiplierArabic = 4
    private val paddingMultiplierDefault = 2
    private var paddingMultiplier: Int = paddingMultiplierDefault

    /**
     * Adjusts padding multiplier based on language (Arabic affects padding display).
     * @param isArabic true if Arabic language selected, alters layout padding
     */
    fun setPaddingMultiplier(isArabic: Boolean){
        paddingMultiplier = if (isArabic) paddingMultiplierArabic else paddingMultiplierDefault
    }
}
