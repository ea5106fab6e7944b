/*
 * Provides the Text variant of the font interactor, bound to ObjectType.TEXT. Its owner and
 * presenter are weak references that SelectFontRouter.assembleModule fills in.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont

import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

/**
 * Text用のフォント選択画面の Interactor
 */
class SelectTextFontInteractor : SelectFontContracts.SelectFontInteractor<Text> {
    override val objectType: ObjectType = ObjectType.TEXT
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override var presenter: WeakReference<SelectFontContracts.InteractionCallback>? = null
}
