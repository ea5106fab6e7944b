/*
 * Wraps a date text object: its font and layout settings come from helpers that share this
 * object's two property holders, and init and updateProperties refill those holders from the
 * engine.
 */
package com.obvovan.ptouch.lbxwrapper

import com.obvovan.pns.lbxcore.FontProperties
import com.obvovan.pns.lbxcore.ILbx
import com.obvovan.pns.lbxcore.ITextObj
import com.obvovan.pns.lbxcore.TextProperties

/** A date: fixed text, or today's date when it holds none (auto). */
class Datetime internal constructor(
    val iTextObj: ITextObj,
    iLbx: ILbx,
    private val fontProperty: FontProperties = FontProperties(),
    private val textProperty: TextProperties = TextProperties()
) : LbxObject(iTextObj, iLbx),
    ModifiableFontPropertyInterface by ModifiableFontObject(iTextObj, fontProperty, iLbx),
    ModifiableTextPropertyInterface by ModifiableTextObject(iTextObj, textProperty, fontProperty, iLbx) {

    /**
     * The delegates read these holders, so they are filled here before any getter runs.
     */
    init {
        iTextObj.getProperties(textProperty)
        iTextObj.getFontProperties(fontProperty)
    }

    /**
     * Refills the shared holders too, so delegated getters show the engine's current values.
     */
    override fun updateProperties() {
        super.updateProperties()
        iTextObj.getProperties(textProperty)
        iTextObj.getFontProperties(fontProperty)
    }

    val isAuto: Boolean
        get() = iTextObj.getText(false).isEmpty()
}
