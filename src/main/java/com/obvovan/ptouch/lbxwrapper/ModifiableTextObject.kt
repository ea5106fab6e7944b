/*
 * Implements the text layout settings by editing a TextProperties holder shared with the owning
 * object. Each setter stores an enum ordinal or a raw number and then calls reflect, which writes
 * the holder to the engine, refreshes both shared holders and marks the document modified.
 */
package com.obvovan.ptouch.lbxwrapper

import com.obvovan.pns.lbxcore.FontProperties
import com.obvovan.pns.lbxcore.ILbx
import com.obvovan.pns.lbxcore.IPtObj
import com.obvovan.pns.lbxcore.ITextObj
import com.obvovan.pns.lbxcore.TextProperties

/** Text layout settings over the owner's own TextProperties, written to the text object at once. */
internal class ModifiableTextObject(
    private val iPtObj: IPtObj,
    private val textProperty: TextProperties,
    private val fontProperty: FontProperties,
    private val iLbx: ILbx
) : ModifiableTextPropertyInterface {

    /**
     * Both holders are read back so that the getters here and in the font helper show the engine's
     * values after the write.
     */
    private fun reflect() {
        (iPtObj as ITextObj).setProperties(textProperty)
        iPtObj.getProperties(textProperty)
        iPtObj.getFontProperties(fontProperty)
        iLbx.setModifiedFlag(true)
    }

    override var isVertical: Boolean
        get() = textProperty.vertical
        set(value) {
            textProperty.vertical = value
            reflect()
        }

    /**
     * A code outside the enum reads as CENTER; the setter stores the ordinal.
     */
    override var verticalAlign: TextVerticalAlign
        get() = TextVerticalAlign.entries.getOrElse(textProperty.verticalAlign) { TextVerticalAlign.CENTER }
        set(value) {
            textProperty.verticalAlign = value.ordinal
            reflect()
        }

    override var horizontalAlign: TextHorizontalAlign
        get() = TextHorizontalAlign.entries.getOrElse(textProperty.horizontalAlign) { TextHorizontalAlign.LEFT }
        set(value) {
            textProperty.horizontalAlign = value.ordinal
            reflect()
        }

    override var charSpace: Int
        get() = textProperty.charSpace
        set(value) {
            textProperty.charSpace = value
            reflect()
        }

    override var lineSpace: Int
        get() = textProperty.lineSpace
        set(value) {
            textProperty.lineSpace = value
            reflect()
        }

    /**
     * An out-of-range control code reads as AUTOLEN.
     */
    override var control: TextControl
        get() = TextControl.entries.getOrElse(textProperty.control) { TextControl.AUTOLEN }
        set(value) {
            textProperty.control = value.ordinal
            reflect()
        }
}
