// Stand-in for the label engine lbxcore: the text object. One font for the whole text, a caret, a
// selection and an optional numbering range; drawn as text in its font and size.
package com.obvovan.pns.lbxcore

import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.view.KeyEvent
import java.io.File

interface ITextObj : IPtObj {
    val charCount: Int
    val isVertical: Boolean
    val isCurrentText: Boolean
    val innerRect: Rect

    fun getProperties(properties: TextProperties)
    fun setProperties(properties: TextProperties)
    fun getFontProperties(properties: FontProperties)
    fun setFontProperties(properties: FontProperties)
    fun getFontStatus(index: Int, properties: FontProperties)
    fun setTextUnderLine(type: Int)
    fun addText(text: String)
    fun deleteString(count: Int, checkOnly: Boolean): Boolean
    fun getCaret(): Int
    fun setCaret(canvas: PtCanvas, position: Int)
    fun showCaret(canvas: PtCanvas)
    fun moveCaret(canvas: PtCanvas, key: Int, shift: Boolean, control: Boolean)
    fun getCaretPos(canvas: PtCanvas, point: Point): Int
    fun getSelectionStart(): Int
    fun setSelectionStart(position: Int)
    fun getSelectionEnd(): Int
    fun setSelectionEnd(position: Int)
    fun setSelection(start: Int, end: Int)
    fun drawSelect(canvas: PtCanvas, start: Int, end: Int)
    fun resetSelect(canvas: PtCanvas)
    fun reverseString(canvas: PtCanvas, point: Point)
    fun setNumbering(active: Boolean)
    /** 0: no numbering range; 1: a range elsewhere; 2: the selection lies in the range. */
    fun isNumberingEnabled(): Int
    fun resizeBlock(changeFrame: Boolean, recalcString: Boolean, anchor: Int)
    fun setResizebyInput(resize: Boolean)
    fun setKumimoji(canvas: PtCanvas)
    fun getUndetermined(): Boolean
    fun setUndetermined(undetermined: Boolean)
    fun setCurrentFlag()
    fun resetCurrentFlag()
    fun setCurrentFont(changePanel: Boolean)
}

open class PtTextObj(className: String = "Text") : PtObj(className), ITextObj {
    var text = ""
    var textProperties = TextProperties().apply { control = AUTOLEN }
    var font = FontProperties()
    var numberingStart = -1
    var numberingEnd = -1
    @Transient private var caret = 0
    @Transient private var selectionStart = 0
    @Transient private var selectionEnd = 0
    @Transient private var current = false
    @Transient private var undetermined = false
    @Transient private var resizeByInput = true
    /** Where font files are found by name: the engine's font list. */
    @Transient var fonts: (String) -> String? = { null }

    override val charCount get() = text.length
    override val isVertical get() = textProperties.vertical
    override val isCurrentText get() = current
    override val innerRect get() = Rect(pos.pos).apply { inset(MARGIN, MARGIN) }

    override fun getText(all: Boolean) = text
    override fun setText(text: String, all: Boolean) {
        this.text = text
        caret = caret.coerceIn(0, text.length)
        selectionStart = selectionStart.coerceIn(0, text.length)
        selectionEnd = selectionEnd.coerceIn(0, text.length)
        if (numberingEnd > text.length) numberingEnd = -1.also { numberingStart = -1 }
        fitFrame()
    }

    override fun getProperties(properties: TextProperties) { copyFields(textProperties, properties) }
    override fun setProperties(properties: TextProperties) { copyFields(properties, textProperties); fitFrame() }
    override fun getFontProperties(properties: FontProperties) { copyFields(font, properties) }
    override fun setFontProperties(properties: FontProperties) { copyFields(properties, font); fitFrame() }
    override fun getFontStatus(index: Int, properties: FontProperties) { copyFields(font, properties) }
    override fun setTextUnderLine(type: Int) { font.underline = type }

    override fun addText(text: String) {
        val start = minOf(selectionStart, selectionEnd, caret).takeIf { selectionStart != selectionEnd } ?: caret
        val end = if (selectionStart != selectionEnd) maxOf(selectionStart, selectionEnd) else caret
        setText(this.text.replaceRange(start, end, text), false)
        caret = start + text.length
        selectionStart = caret
        selectionEnd = caret
    }

    override fun deleteString(count: Int, checkOnly: Boolean): Boolean {
        val (start, end) = if (selectionStart != selectionEnd) {
            minOf(selectionStart, selectionEnd) to maxOf(selectionStart, selectionEnd)
        } else {
            (caret - count).coerceAtLeast(0) to caret
        }
        if (start == end) return false
        if (!checkOnly) {
            setText(text.removeRange(start, end), false)
            caret = start
            selectionStart = start
            selectionEnd = start
        }
        return true
    }

    override fun getCaret() = caret
    override fun setCaret(canvas: PtCanvas, position: Int) {
        caret = position.coerceIn(0, text.length)
        selectionStart = caret
        selectionEnd = caret
    }

    override fun showCaret(canvas: PtCanvas) {
        val target = canvas.canvas ?: return
        val paint = textPaint(canvas)
        val rect = canvas.toDevice(innerRect)
        val x = rect.left + paint.measureText(text, 0, caret)
        target.drawLine(x, rect.top, x, rect.bottom, Paint().apply { color = canvas.handleFill; strokeWidth = 2f })
    }

    override fun moveCaret(canvas: PtCanvas, key: Int, shift: Boolean, control: Boolean) {
        val target = when (key) {
            KeyEvent.KEYCODE_DPAD_LEFT -> if (control) 0 else caret - 1
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (control) text.length else caret + 1
            KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.KEYCODE_DPAD_UP -> 0
            else -> text.length
        }.coerceIn(0, text.length)
        if (shift) {
            if (selectionStart == selectionEnd) selectionStart = caret
            selectionEnd = target
        } else {
            selectionStart = target
            selectionEnd = target
        }
        caret = target
    }

    override fun getCaretPos(canvas: PtCanvas, point: Point): Int {
        val paint = textPaint(canvas)
        val left = canvas.lpToDpX(innerRect.left)
        val x = canvas.lpToDpX(point.x) - left
        return (0..text.length).minByOrNull { kotlin.math.abs(paint.measureText(text, 0, it) - x) } ?: 0
    }

    override fun getSelectionStart() = selectionStart
    override fun setSelectionStart(position: Int) { selectionStart = position.coerceIn(0, text.length) }
    override fun getSelectionEnd() = selectionEnd
    override fun setSelectionEnd(position: Int) { selectionEnd = position.coerceIn(0, text.length) }
    override fun setSelection(start: Int, end: Int) {
        selectionStart = start.coerceIn(0, text.length)
        selectionEnd = end.coerceIn(0, text.length)
        caret = selectionEnd
    }

    override fun drawSelect(canvas: PtCanvas, start: Int, end: Int) {
        val target = canvas.canvas ?: return
        val paint = textPaint(canvas)
        val rect = canvas.toDevice(innerRect)
        val from = minOf(start, end).coerceIn(0, text.length)
        val to = maxOf(start, end).coerceIn(0, text.length)
        target.drawRect(rect.left + paint.measureText(text, 0, from), rect.top, rect.left + paint.measureText(text, 0, to), rect.bottom,
            Paint().apply { color = canvas.handleFill; alpha = 80 })
    }

    override fun resetSelect(canvas: PtCanvas) {
        selectionStart = caret
        selectionEnd = caret
    }

    override fun reverseString(canvas: PtCanvas, point: Point) {
        // Selects the word under the point.
        val at = getCaretPos(canvas, point).coerceIn(0, text.length)
        var start = at
        var end = at
        while (start > 0 && !text[start - 1].isWhitespace()) start--
        while (end < text.length && !text[end].isWhitespace()) end++
        setSelection(start, end)
    }

    override fun setNumbering(active: Boolean) {
        if (active && selectionStart != selectionEnd) {
            numberingStart = minOf(selectionStart, selectionEnd)
            numberingEnd = maxOf(selectionStart, selectionEnd)
        } else if (!active) {
            numberingStart = -1
            numberingEnd = -1
        }
    }

    override fun isNumberingEnabled(): Int = when {
        numberingStart < 0 -> 0
        minOf(selectionStart, selectionEnd) >= numberingStart && maxOf(selectionStart, selectionEnd) <= numberingEnd &&
            selectionStart != selectionEnd -> 2
        else -> 1
    }

    /** Counts the numbering range up by count (down when negative), keeping its width. */
    fun increaseNumber(count: Int) {
        if (numberingStart < 0 || numberingEnd > text.length) return
        val digits = text.substring(numberingStart, numberingEnd)
        val number = digits.filter(Char::isDigit).toLongOrNull() ?: return
        val next = (number + count).coerceAtLeast(0).toString().padStart(digits.length, '0')
        text = text.replaceRange(numberingStart, numberingEnd, next)
        numberingEnd = numberingStart + next.length
    }

    override fun resizeBlock(changeFrame: Boolean, recalcString: Boolean, anchor: Int) { if (changeFrame) fitFrame(force = true) }
    override fun setResizebyInput(resize: Boolean) { resizeByInput = resize }
    override fun setKumimoji(canvas: PtCanvas) {}
    override fun getUndetermined() = undetermined
    override fun setUndetermined(undetermined: Boolean) { this.undetermined = undetermined }
    override fun setCurrentFlag() { current = true }
    override fun resetCurrentFlag() { current = false }
    override fun setCurrentFont(changePanel: Boolean) {}

    /** The text's size in logical units at its font (1 pt = 10 LP). */
    fun measure(): Pair<Int, Int> {
        val paint = basePaint().apply { textSize = font.fontSize.toFloat() }
        val lines = text.split('\n')
        val width = lines.maxOf { paint.measureText(it) } + font.fontSize * 0.1f * textProperties.charSpace
        val height = font.fontSize * (1.2f + textProperties.lineSpace / 100f) * lines.size
        return if (textProperties.vertical) height.toInt() to width.toInt() else width.toInt() to height.toInt()
    }

    /** Auto length makes the frame follow the text along the line. */
    private fun fitFrame(force: Boolean = false) {
        if (!force && (textProperties.control != AUTOLEN || !resizeByInput)) return
        val (width, height) = measure()
        val rect = pos.pos
        if (textProperties.vertical) {
            rect.bottom = rect.top + height + 2 * MARGIN
            if (force) rect.right = rect.left + width + 2 * MARGIN
        } else {
            rect.right = rect.left + width + 2 * MARGIN
            if (force || rect.height() == 0) rect.bottom = rect.top + height + 2 * MARGIN
        }
    }

    private fun basePaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        val style = (if (font.bold) Typeface.BOLD else 0) or (if (font.italic) Typeface.ITALIC else 0)
        val file = fonts(font.fontName)?.let(::File)?.takeIf(File::exists)
        typeface = Typeface.create(file?.let { Typeface.createFromFile(it) } ?: Typeface.create(font.fontName, Typeface.NORMAL), style)
        isUnderlineText = font.underline != 0
    }

    private fun textPaint(canvas: PtCanvas) = basePaint().apply {
        textSize = canvas.lpToDpLength(font.fontSize.toFloat())
        color = canvas.color(font.colorR, font.colorG, font.colorB)
    }

    override fun draw(canvas: PtCanvas) {
        super.draw(canvas)
        val paint = textPaint(canvas)
        rotated(canvas) { target, rect ->
            if (font.reverse) {
                target.drawRect(rect, Paint().apply { color = paint.color })
                paint.color = android.graphics.Color.WHITE
            }
            val shown = if (className == "Datetime" && text.isEmpty()) java.text.DateFormat.getDateInstance().format(java.util.Date()) else text
            val lines = shown.split('\n')
            val lineHeight = paint.fontSpacing * (1f + textProperties.lineSpace / 100f)
            val total = lineHeight * lines.size
            var y = when (textProperties.verticalAlign) {
                0 -> rect.top
                2 -> rect.bottom - total
                else -> rect.centerY() - total / 2
            } - paint.fontMetrics.ascent
            for (line in lines) {
                val width = paint.measureText(line)
                val x = when (textProperties.horizontalAlign) {
                    1 -> rect.centerX() - width / 2
                    2 -> rect.right - width
                    else -> rect.left + canvas.lpToDpLength(MARGIN.toFloat())
                }
                target.drawText(line, x, y, paint)
                y += lineHeight
            }
        }
    }

    companion object {
        const val MARGIN = 10
        /** Text controls: long text fixed, fixed frame, auto length, long text, free. */
        const val FIXEDFRAME = 1
        const val AUTOLEN = 2
    }
}
