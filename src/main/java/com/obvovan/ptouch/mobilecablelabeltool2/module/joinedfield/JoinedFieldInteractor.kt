/*
 * Reads the field list from the owner's label document and gives the presenter only the fields
 * marked as joined, each wrapped as an entity holding its field name.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.joinedfield

import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class JoinedFieldInteractor: JoinedFieldContracts.Interaction, EditLabelContracts.LbxInteractionChild {
    override var presenter: WeakReference<JoinedFieldContracts.InteractionCallback>? = null
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null

    override fun setup() {
        // A missing link anywhere in the owner chain, including a cleared weak reference, gives an
        // empty list instead of skipping the callback.
        val list = owner?.get()?.document?.lbx?.sheet?.databaseManager?.fieldList?.filter { it.joinedField }
            ?: listOf()
        presenter?.get()?.joinedFieldListDidCreate(list.map { JoinedFieldEntity(it.fieldName) })
    }
}
