/*
 * Wraps a label-core text object and keeps a FontProperties and a TextProperties snapshot in step
 * with it. Most font and text accessors pass through to two delegates that are given the same
 * snapshot instances. Underline and color read the font snapshot directly and write to the native
 * object. Calls that change native state re-read both snapshots through updateProperties. Caret,
 * selection, numbering and editing calls go straight to iTextObj, and layoutProcess fits the text
 * into a target band for the paper orientation.
 */
package com.obvovan.ptouch.lbxwrapper

import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import com.obvovan.pns.lbxcore.FontProperties
import com.obvovan.pns.lbxcore.ILbx
import com.obvovan.pns.lbxcore.ITextObj
import com.obvovan.pns.lbxcore.TextProperties
import org.json.JSONException

/**
 * The fontProperty and textProperty instances are filled from iTextObj in init, so any instance
 * passed in has its contents overwritten.
 */
class Text internal constructor(
    val iTextObj: ITextObj,
    iLbx: ILbx,
    val fontProperty: FontProperties = FontProperties(),
    val textProperty: TextProperties = TextProperties()
) : LbxObject(iPtObj = iTextObj, iLbx = iLbx), ModifiableFontPropertyInterface,
    ModifiableTextPropertyInterface {

    companion object {
        const val RUBBER_BAND_HANDLE_NUMBER = 9
    }

    private val TAG = "Text"

    /**
     * Receives the same fontProperty instance that init and updateProperties refill from iTextObj.
     */
    private val fontDelegate: ModifiableFontPropertyInterface = ModifiableFontObject(
        iTextObj, fontProperty, iLbx
    )

    /**
     * Gets the textProperty and fontProperty instances that this class refills, not separate
     * copies made here.
     */
    private val textDelegate: ModifiableTextPropertyInterface = ModifiableTextObject(
        iTextObj, textProperty, fontProperty, iLbx
    )

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so both delegates
     * exist before the snapshots are first filled.
     */
    init {
        iTextObj.getProperties(textProperty)
        iTextObj.getFontProperties(fontProperty)
    }

    /**
     * Re-reads both snapshots after the base refresh; resetCurrentFlag, resetSelect,
     * setResizeBlock and layoutProcess call this after changing native state.
     */
    override fun updateProperties() {
        super.updateProperties()
        iTextObj.getProperties(textProperty)
        iTextObj.getFontProperties(fontProperty)
    }

    override var fontName: String
        get() = fontDelegate.fontName
        set(value) {
            fontDelegate.fontName = value
        }

    override var fontSize: Float
        get() = fontDelegate.fontSize
        set(value) {
            fontDelegate.fontSize = value
        }

    override var isBold: Boolean
        get() = fontDelegate.isBold
        set(value) {
            fontDelegate.isBold = value
        }

    override var isItalic: Boolean
        get() = fontDelegate.isItalic
        set(value) {
            fontDelegate.isItalic = value
        }

    var underLineType: UnderLineType
        get() = when (fontProperty.underline) {
            UnderLineType.None.ordinal -> UnderLineType.None
            UnderLineType.Line.ordinal -> UnderLineType.Line
            UnderLineType.DoubleLine.ordinal -> UnderLineType.DoubleLine
            else -> UnderLineType.None
        }
        set(value) {
            // Writes through the native call, then re-reads the font snapshot so the getter
            // reports what the native side stored.
            iTextObj.setTextUnderLine(value.ordinal)
            iTextObj.getFontProperties(fontProperty)
        }

    var color: ObjectColor
        get() = ObjectColor(
            fontProperty.colorR,
            fontProperty.colorG,
            fontProperty.colorB
        )
        set(value) {
            // Each channel must lie in 0..255, so a value such as (256, 0, 0) only logs an error
            // and leaves both the snapshot and the native font unchanged.
            if (
                value.r !in 0..255
                || value.g !in 0..255
                || value.b !in 0..255) {
                Log.e(TAG,"color did NOT update because of invalid value")
                return
            }
            // The snapshot is changed first and then written back as a whole, so every field it
            // holds is written, not only the color.
            fontProperty.colorR = value.r
            fontProperty.colorG = value.g
            fontProperty.colorB = value.b
            iTextObj.setFontProperties(fontProperty)
        }

    /**
     * Goes through the color property, so the range check in its setter also applies here.
     */
    override var objectColor: Color
        get() = Color.valueFromObjectColor(color)
        set(value) {
            color = value.rgb
        }

    override var isVertical: Boolean
        get() = textDelegate.isVertical
        set(value) {
            textDelegate.isVertical = value
        }

    override var verticalAlign: TextVerticalAlign
        get() = textDelegate.verticalAlign
        set(value) {
            textDelegate.verticalAlign = value
        }

    override var horizontalAlign: TextHorizontalAlign
        get() = textDelegate.horizontalAlign
        set(value) {
            textDelegate.horizontalAlign = value
        }

    override var charSpace: Int
        get() = textDelegate.charSpace
        set(value) {
            textDelegate.charSpace = value
        }

    override var lineSpace: Int
        get() = textDelegate.lineSpace
        set(value) {
            textDelegate.lineSpace = value
        }

    var text: String
        get() {
            return iPtObj.getText(false)
        }
        set(value) {
            // Unlike addText, which only forwards, this setter also calls updatePosProperty after
            // writing.
            iPtObj.setText(value, false)

            updatePosProperty()
        }

    fun addText(str: String) {
        iTextObj.addText(str)
    }

    fun drawSelect(canvas: LbxCanvas, start: Int, end: Int) {
        iTextObj.drawSelect(canvas.iPtCanvas, start, end)
    }

    /**
     * Clears the flag, calls setCurrentFont(false), then refreshes the snapshots so getters match
     * the native state afterwards.
     */
    fun resetCurrentFlag() {
        iTextObj.resetCurrentFlag()
        iTextObj.setCurrentFont(false)
        updateProperties()
    }

    fun resetSelect(canvas: LbxCanvas) {
        iTextObj.resetSelect(canvas.iPtCanvas)
        iTextObj.setCurrentFont(false)
        updateProperties()
    }

    fun setCurrentFlag() {
        iTextObj.setCurrentFlag()
    }

    val currentFlag: Boolean
        get() = iTextObj.isCurrentText

    var undetermined: Boolean
        get() = iTextObj.getUndetermined()
        set(value) {
            iTextObj.setUndetermined(value)
        }

    val charCount: Int
        get() = iTextObj.charCount

    val caret: Int
        get() = iTextObj.getCaret()

    fun setCaret(lbxCanvas: LbxCanvas, pos: Int) {
        iTextObj.setCaret(lbxCanvas.iPtCanvas, pos)
    }

    fun showCaret(lbxCanvas: LbxCanvas ) {
        iTextObj.showCaret(lbxCanvas.iPtCanvas)
    }

    var selectionStart: Int
        get() {
            return iTextObj.getSelectionStart()
        }
        set(value) {
            iTextObj.setSelectionStart(value)
        }

    var selectionEnd: Int
        get() {
            return iTextObj.getSelectionEnd()
        }
        set(value) {
            iTextObj.setSelectionEnd(value)
        }

    fun setSelection(start: Int, end: Int) {
        iTextObj.setSelection(start, end)
    }

    fun activateNumbering(active: Boolean) {
        iTextObj.setNumbering(active)
    }

    /**
     * The native value is treated as an integer: any nonzero value counts as enabled and only 2
     * counts as active, so 1 is enabled but not active.
     */
    val isNumberingEnable: Boolean
        get() = iTextObj.isNumberingEnabled().toInt() != 0

    val isNumberingActive: Boolean
        get() = iTextObj.isNumberingEnabled().toInt() == 2

    /**
     * Returns false when a merge field is set. Otherwise it selects every character from 0 to
     * charCount, asks isNumberingActive for the whole text, then restores the earlier selection.
     */
    override val hasNumberingArea: Boolean
        get() {
            if (mergeField.length > 0) return false
            val prevStart = selectionStart
            val prevEnd = selectionEnd
            setSelection(0, iTextObj.charCount)
            val result = isNumberingActive
            setSelection(prevStart, prevEnd)

            return result
        }

    fun getCaretPos(lbxCanvas: LbxCanvas, point: Point): Int {
        return iTextObj.getCaretPos(lbxCanvas.iPtCanvas, point)
    }

    fun setCurrentFont(changePanel: Boolean) {
        iTextObj.setCurrentFont(changePanel)
    }

    fun setResizeByInput(resizeInput: Boolean) {
        iTextObj.setResizebyInput(resizeInput)
    }

    fun setResizeBlock(changeFrame: Boolean, recalcString: Boolean, anchor: Int) {
        iTextObj.resizeBlock(changeFrame, recalcString, anchor)
        updateProperties()
    }

    fun getInnerRect(): Rect {
        return iTextObj.innerRect
    }

    fun moveCaret(lbxCanvas: LbxCanvas, key: Int, bShift: Boolean, bCtl: Boolean) {
        iTextObj.moveCaret(lbxCanvas.iPtCanvas, key, bShift, bCtl)
    }

    fun deleteString(nCnt: Int, bCheckOnly: Boolean): Boolean {
        return iTextObj.deleteString(nCnt, bCheckOnly)
    }

    fun reverseString(lbxCanvas: LbxCanvas, point: Point) {
        iTextObj.reverseString(lbxCanvas.iPtCanvas, point)
    }

    val vertical: Boolean
        get() = iTextObj.isVertical

    /**
     * Reads into a fresh FontProperties so the shared snapshot is left alone. The stored size is
     * divided by ten, so 105 gives 10.5.
     */
    fun fontSize(index: Int): Float {
        return FontProperties().let {
            iTextObj.getFontStatus(index, it)
            it.fontSize.toFloat() / 10f
        }
    }

    /**
     * Uses index 0 when the text is not current or is empty. Otherwise it uses the character
     * before the caret: caret 4 reads index 3, and caret 0 reads index 0.
     */
    val realFontSize: Float
        get() = if (!currentFlag || charCount <= 0)
            fontSize(0)
        else
            fontSize(if (caret > 0) caret - 1 else 0)

    var enableFontSizePriorityLayout: Boolean
        @Throws(JSONException::class)
        get() = getObjectNameValue("textIgnoreFrameKey") as Boolean? ?: false
        @Throws(JSONException::class)
        set(value) {
            setObjectNameValue("textIgnoreFrameKey", value)
        }

    /**
     * Resizing is refused while the text is current. Expanding is also refused for JUSTIFY
     * alignment.
     */
    override val isResizable: Boolean
        get() = !currentFlag

    override val isExpandable: Boolean
        get() {
            return isResizable && horizontalAlign != TextHorizontalAlign.JUSTIFY
        }

    override val isContractible: Boolean
        get() {
            return isResizable
        }

    fun setKumimozi(canvas: LbxCanvas) {
        iTextObj.setKumimoji(canvas.iPtCanvas)
    }

    override var control: TextControl
        get() = textDelegate.control
        set(value) {
            textDelegate.control = value
        }

    override var blackWhiteReversal: Boolean
        get() = fontDelegate.blackWhiteReversal
        set(value) {
            fontDelegate.blackWhiteReversal = value
        }

    override var fontEffect: FontEffect
        get() = fontDelegate.fontEffect
        set(value) {
            fontDelegate.fontEffect = value
        }

    @Throws(JSONException::class)
    override fun layoutProcess(orientation: PaperOrientation, targetSize: Int, targetOrigin: Point) {
        // Refreshes first so oldControl and fontSizeBeforeResize reflect the native state rather
        // than stale snapshots.
        updateProperties()
        val oldControl = control
        val fontSizeBeforeResize = fontSize

        // AUTOLENを経由してからFIXEDFRAMEでレイアウトする
        control = TextControl.AUTOLEN
        control = TextControl.FIXEDFRAME
        // The base layout runs while the control is FIXEDFRAME, which is why the font size is
        // captured beforehand.
        super.layoutProcess(orientation, targetSize, targetOrigin)
        // AUTOLENに戻し, フォントサイズ優先の場合は元のフォントサイズを再設定する
        control = TextControl.AUTOLEN

        // Selects every character before writing the saved size, so the restored size covers the
        // whole text.
        if (enableFontSizePriorityLayout) {
            setSelection(0, charCount)
            fontSize = fontSizeBeforeResize
        }

        // Puts back the control the text had before layout, after the temporary AUTOLEN and
        // FIXEDFRAME switches.
        control = oldControl
        when (orientation) {
            // 横レイアウトの場合 ...  幅 >= 高さ
            PaperOrientation.LandScape -> {
                // objRect is read once, edited, then assigned back so the setter applies the new
                // bounds.
                val rect = objRect
                val height = rect.height()
                val width = rect.width()
                // フォントサイズ優先テキスト ... 縦幅は targetSize より大きくても許容
                if (enableFontSizePriorityLayout && objRect.height() > targetSize) {
                    rect.left = targetOrigin.x
                    rect.right = rect.left + width
                    rect.top = targetOrigin.y - ((height - targetSize) / 2)
                    rect.bottom = rect.top + height

                    // 高さにあわせる通常のテキスト
                } else {
                    // The width is kept and the height is forced to targetSize, starting at the
                    // origin.
                    rect.left = targetOrigin.x
                    rect.top = targetOrigin.y
                    rect.right = rect.left + width
                    rect.bottom = rect.top + targetSize
                }
                objRect = rect

                // 縦レイアウトの場合
            }
            // The width is forced to targetSize and the height is kept, starting at the origin.
            PaperOrientation.Portrait -> {
                val rect = objRect
                val height = rect.height()
                rect.left = targetOrigin.x
                rect.top = targetOrigin.y
                rect.right = rect.left + targetSize
                rect.bottom = rect.top + height
                objRect = rect
            }
            else -> {}
        }
    }

    /**
     * Captures values once at construction. Data-class equality uses only the text parameter, so
     * hasChanged is what compares the thirteen captured values.
     */
    data class Property(val text: Text) {
        val fontName: String = text.fontName
        val isBold: Boolean = text.isBold
        val isItalic: Boolean = text.isItalic
        val fontSize: Float = text.fontSize
        val isVertical: Boolean = text.isVertical
        val verticalAlign: TextVerticalAlign = text.verticalAlign
        val horizontalAlign: TextHorizontalAlign = text.horizontalAlign
        val charSpace: Int = text.charSpace
        val lineSpace: Int = text.lineSpace
        val control: TextControl = text.control
        val underLineType: UnderLineType = text.underLineType
        val color: ObjectColor = text.color
        val blackWhiteReversal: Boolean = text.blackWhiteReversal

        fun hasChanged(oldProperty: Property): Boolean{
            return oldProperty.fontName != this.fontName ||
                    oldProperty.isBold != this.isBold ||
                    oldProperty.isItalic != this.isItalic ||
                    oldProperty.fontSize != this.fontSize ||
                    oldProperty.isVertical != this.isVertical ||
                    oldProperty.verticalAlign != this.verticalAlign ||
                    oldProperty.horizontalAlign != this.horizontalAlign ||
                    oldProperty.charSpace != this.charSpace ||
                    oldProperty.lineSpace != this.lineSpace ||
                    oldProperty.control != this.control ||
                    oldProperty.underLineType != this.underLineType ||
                    oldProperty.color != this.color ||
                    oldProperty.blackWhiteReversal != this.blackWhiteReversal
        }
    }
}
