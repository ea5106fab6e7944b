/*
 * Implements the font settings for text objects by editing a FontProperties holder it shares with
 * the owner. Each setter changes one field and then calls reflect, which writes the holder to the
 * engine, reads it back and marks the document modified.
 */
package com.obvovan.ptouch.lbxwrapper

import com.obvovan.pns.lbxcore.FontProperties
import com.obvovan.pns.lbxcore.ILbx
import com.obvovan.pns.lbxcore.IPtObj
import com.obvovan.pns.lbxcore.ITextObj

/**
 * Font settings over the owner's own FontProperties: each change is written to the text object at once.
 * The core keeps the size in tenths of a point.
 */
internal class ModifiableFontObject(
    private val iPtObj: IPtObj,
    private val fontProperty: FontProperties,
    private val iLbx: ILbx
) : ModifiableFontPropertyInterface {

    /**
     * Reading the holder back after the write keeps it equal to what the engine accepted, so the
     * getters show that result.
     */
    private fun reflect() {
        (iPtObj as ITextObj).setFontProperties(fontProperty)
        iPtObj.getFontProperties(fontProperty)
        iLbx.setModifiedFlag(true)
    }

    override var fontName: String
        get() = fontProperty.fontName
        set(value) {
            fontProperty.fontName = value
            reflect()
        }

    override var fontSize: Float
        get() = fontProperty.fontSize / 10f
        set(value) {
            // Stored in tenths: 10.5 becomes 105, and 10.46 rounds to 105.
            fontProperty.fontSize = Math.round(value * 10)
            reflect()
        }

    override var isBold: Boolean
        get() = fontProperty.bold
        set(value) {
            fontProperty.bold = value
            reflect()
        }

    override var isItalic: Boolean
        get() = fontProperty.italic
        set(value) {
            fontProperty.italic = value
            reflect()
        }

    override var blackWhiteReversal: Boolean
        get() = fontProperty.reverse
        set(value) {
            fontProperty.reverse = value
            reflect()
        }

    /**
     * An effect code outside the enum's range reads as NONE.
     */
    override var fontEffect: FontEffect
        get() = FontEffect.entries.getOrElse(fontProperty.effect) { FontEffect.NONE }
        set(value) {
            fontProperty.effect = value.ordinal
            reflect()
        }
}
