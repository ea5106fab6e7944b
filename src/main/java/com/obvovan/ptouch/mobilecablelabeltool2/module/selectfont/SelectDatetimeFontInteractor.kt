/*
 * Datetime variant of the font interactor: it reports ObjectType.DATETIME and holds weak owner and
 * presenter references, but overrides neither currentFontName nor changeFontStatus, so it uses the
 * contract's own implementations of both.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont

import com.obvovan.ptouch.lbxwrapper.Datetime
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class SelectDatetimeFontInteractor : SelectFontContracts.SelectFontInteractor<Datetime> {
    override val objectType: ObjectType
        get() {
            return ObjectType.DATETIME
        }

    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override var presenter: WeakReference<SelectFontContracts.InteractionCallback>? = null
}
