/*
 * Interactor for the insert-object screen. It holds a weak reference back to its presenter and
 * another to its LbxInteractionOwner, and it keeps the interface's empty setup.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject

import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts.LbxInteractionChild
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts.LbxInteractionOwner
import java.lang.ref.WeakReference

class InsertObjectInteractor : InsertObjectContracts.Interaction, LbxInteractionChild {
    override var presenter: WeakReference<InsertObjectContracts.InteractionCallback>? = null
    override var owner: WeakReference<LbxInteractionOwner>? = null
}
