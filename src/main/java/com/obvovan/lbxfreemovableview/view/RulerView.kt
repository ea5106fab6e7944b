package com.obvovan.lbxfreemovableview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.obvovan.lbxfreemovableview.R
import com.obvovan.lbxfreemovableview.extension.PointExtension

/**
 * This class represents a ruler view.
 */
class RulerView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), PointExtension {

    /**
     * Enum class representing the unit of a ruler view.
     */
    enum class Unit { MILLI, INCH }

    /**
     * Enum class representing the orientation of a ruler view.
     */
    enum class Orientation { VERTICAL, HORIZONTAL }

    // The start and end position (in pixel) of the ruler view.
    var start = 0f
    var end = 0f

    /**
     * The scale value for the ruler view: number of pixels per millimeter.
     * The default value is 5f.
     */
    var scale = 5f

    /**
     * The minimum interval between divisions in pixel.
     * The default value is 10f.
     *
     * The minimum interval between divisions in millimeters.
     * The default value is 0f.
     */
    var minimumDivisionIntervalPixel = 10f
    var minimumDivisionIntervalMilli = 0f


    /**
     * The divide color of division line in ruler.
     * Default color [Constant.rulerDivisionColorDefault]
     */
    var divisionColor = Constant.rulerDivisionColorDefault
        set(value) {
            field = value
            //update division color
            divisionPaint.color =
                resources.getColor(value, context.theme)
        }
    // The color properties hold resource ids resolved through the theme. Each Paint reads its
    // color property during construction, so the color must be declared above it; the setter is
    // not run for the initial value.
    private val divisionPaint = Paint().apply {
        color =
            resources.getColor(divisionColor, context.theme)
        strokeWidth =
            resources.getDimensionPixelSize(R.dimen.ruler_division_line_width)
                .toFloat()
        style = Paint.Style.STROKE
    }

    /**
     * The color of the label area in the ruler.
     * Default color [android.R.color.white]
     */
    var labelAreaColor = android.R.color.white
        set(value) {
            field = value
            //update label area color
            labelAreaPaint.color =
                resources.getColor(value, context.theme)
        }
    private val labelAreaPaint = Paint().apply {
        color =
            resources.getColor(labelAreaColor, context.theme)
        style = Paint.Style.FILL
    }

    /**
     * The letter color of value(letter) in ruler.
     * Default color [Constant.rulerLetterColorDefault]
     */
    var letterColor: Int = Constant.rulerLetterColorDefault
        set(value) {
            field = value
            //update letter color
            textPaint.color =
                resources.getColor(value, context.theme)
        }
    private val textPaint = Paint().apply {
        color =
            resources.getColor(letterColor, context.theme)
        textSize =
            resources.getDimension(R.dimen.ruler_letter_font_size)
        // Weight 500 with no base family or italic.
        typeface = Typeface.create(null, 500, false)
        flags = Paint.ANTI_ALIAS_FLAG
    }

    private val letterOffset = PointF(
        resources.getDimension(R.dimen.ruler_letter_position_offset_x),
        resources.getDimension(R.dimen.ruler_letter_position_offset_y)
    )

    /**
     * The unit used for the ruler view.
     * Default unit [Unit.MILLI]
     */
    var unit: Unit = Unit.MILLI

    /**
     * The orientation of the ruler view.
     * Default orientation [Orientation.HORIZONTAL]
     */
    var orientation: Orientation = Orientation.HORIZONTAL

    // Length of the ruler from [start] along its orientation.
    private val rulerLength: Int
        get() = when (orientation) {
            // The fractional part of start is dropped here.
            Orientation.HORIZONTAL -> width - start.toInt()
            Orientation.VERTICAL -> height - start.toInt()
        }

    // Thickness of the ruler across its orientation.
    private val rulerWidth: Int
        get() = when (orientation) {
            Orientation.HORIZONTAL -> height
            Orientation.VERTICAL -> width
        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null) {
            drawLabelArea(canvas)
            drawDivision(canvas)
            drawFrameLine(canvas)
        }
    }

    // The fill spans only start to end along the ruler, across its full thickness; it is drawn
    // first so divisions and frame paint over it.
    private fun drawLabelArea(canvas: Canvas) {
        val rect = when (orientation) {
            Orientation.HORIZONTAL -> RectF(start, 0f, end, height.toFloat())
            Orientation.VERTICAL -> RectF(0f, start, width.toFloat(), end)
        }
        canvas.drawRect(rect, labelAreaPaint)
    }

    private fun drawDivision(canvas: Canvas) {
        for (division in divisionList()) {
            // Lines grow from the outer edge (bottom or right) inward; for a thickness of 40 px a
            // FIRST line is 32 px, from y 8 to 40 when horizontal.
            val length = rulerWidth * division.type.lengthRatio
            val lineStart = when (orientation) {
                Orientation.HORIZONTAL -> PointF(division.cod, height - length)
                Orientation.VERTICAL -> PointF(width - length, division.cod)
            }
            val lineEnd = when (orientation) {
                Orientation.HORIZONTAL -> PointF(division.cod, height.toFloat())
                Orientation.VERTICAL -> PointF(width.toFloat(), division.cod)
            }
            canvas.drawLine(lineStart.x, lineStart.y, lineEnd.x, lineEnd.y, divisionPaint)
            // Only FIRST divisions carry a label, so labels fall every 10 mm or every inch.
            if (division.type.needsDisplayValue) {
                val letterPosition = when (orientation) {
                    Orientation.HORIZONTAL ->
                        PointF(division.cod, textPaint.textSize).plus(letterOffset)
                    Orientation.VERTICAL ->
                        PointF(0f, division.cod + textPaint.textSize).plus(letterOffset.transposed())
                }
                canvas.drawText(division.displayValue(unit), letterPosition.x, letterPosition.y, textPaint)
            }
        }
    }

    private fun drawFrameLine(canvas: Canvas) {
        // A square of the ruler's thickness at the origin, then the whole outline; both are inset
        // by 1 px on each side.
        val corner = Rect(0, 0, rulerWidth, rulerWidth)
        corner.inset(1, 1)
        canvas.drawRect(corner, divisionPaint)
        val frame = Rect(0, 0, width, height)
        frame.inset(1, 1)
        canvas.drawRect(frame, divisionPaint)
    }

    /**
     * Compute all divisions of every kind that are not denser than the minimum intervals.
     */
    private fun divisionList(): List<Division> {
        val list = mutableListOf<Division>()
        for (kind in Division.Kind.values()) {
            val interval = kind.interval(unit)
            val pixelInterval = scale * interval
            // Kinds too dense on screen or below the millimetre minimum are dropped. At the
            // default scale 5, MILLI gives FIRST 50 px and THIRD 25 px, while FOURTH at 5 px is
            // under 10 and skipped; in INCH, FOURTH is 15.875 px and kept.
            if (pixelInterval < minimumDivisionIntervalPixel || interval < minimumDivisionIntervalMilli) {
                continue
            }
            // Truncated, and the range below includes both ends: a length of 400 px at 50 px gives
            // count 8 and nine divisions, the last at start + 400.
            val count = (rulerLength / pixelInterval).toInt()
            // Every kind adds its own division at start and at shared positions; since all lines
            // end at the same edge, shorter ones lie inside longer ones.
            list.addAll((0..count).map { index ->
                val position = index.toFloat()
                Division(start + pixelInterval * position, position * interval, kind)
            })
        }
        return list
    }

    /**
     * A division of the ruler.
     *
     * @param cod The position of the division in pixel.
     * @param milliValue The value of the division in millimeters.
     * @param type The kind of the division.
     */
    data class Division(val cod: Float, val milliValue: Float, val type: Kind) {

        /**
         * milliValue is converted and rounded half to even before formatting; 25.4 mm shows "1" in
         * INCH and "25" in MILLI.
         */
        fun displayValue(unit: Unit): String {
            val value = when (unit) {
                Unit.INCH -> Math.rint((milliValue / Constant.inchToMilli).toDouble())
                Unit.MILLI -> Math.rint(milliValue.toDouble())
            }
            return String.format("%.0f", value.toFloat())
        }

        enum class Kind(val needsDisplayValue: Boolean) {
            FIRST(true),
            SECOND(false),
            THIRD(false),
            FOURTH(false);

            // Ratio of the division line length to the ruler width.
            val lengthRatio: Float
                get() = when (this) {
                    FIRST -> 0.8f
                    SECOND -> 0.6f
                    THIRD -> 0.4f
                    FOURTH -> 0.2f
                }

            /**
             * Interval between divisions of this kind in millimeters.
             */
            fun interval(unit: Unit): Float = when (unit) {
                Unit.MILLI -> when (this) {
                    FIRST -> 10f
                    SECOND -> Float.MAX_VALUE
                    THIRD -> 5f
                    FOURTH -> 1f
                }
                Unit.INCH -> when (this) {
                    FIRST -> 25.4f
                    SECOND -> 12.7f
                    THIRD -> 6.35f
                    FOURTH -> 3.175f
                }
            }
        }
    }
}
