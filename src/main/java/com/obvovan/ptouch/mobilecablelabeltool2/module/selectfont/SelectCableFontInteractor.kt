/*
 * Applies a chosen font to the selected cable objects and reports the current font as that of the
 * first selected cable, or null when none is selected. changeFontStatus sets fontName on every
 * selected cable and then calls lbxDidChange on the owner; if the owner reference has been
 * cleared, that notification is skipped.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont

import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class SelectCableFontInteractor : SelectFontContracts.SelectFontInteractor<Cable> {
    override val objectType: ObjectType
        get() {
            return ObjectType.CABLE
        }

    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override var presenter: WeakReference<SelectFontContracts.InteractionCallback>? = null

    override val currentFontName: String? get() {
        return getSelectedObjectList().firstOrNull()?.fontName
    }

    override fun changeFontStatus(font: SelectFontEntity) {
        getSelectedObjectList().forEach {
            it.fontName = font.fontName
        }

        owner?.get()?.lbxDidChange()
    }

}
