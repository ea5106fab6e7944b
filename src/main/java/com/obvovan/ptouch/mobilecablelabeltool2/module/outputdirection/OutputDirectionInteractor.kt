/*
 * Passes the entity from setup straight back to the presenter's initialCreate through a weak
 * reference, so nothing happens if the presenter is unset or collected.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.outputdirection

import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeEntity
import java.lang.ref.WeakReference

class OutputDirectionInteractor : OutputDirectionContracts.Interaction {
    override var presenter: WeakReference<OutputDirectionContracts.InteractionCallback>? = null

    override fun setup(entity: SerializeEntity) {
        presenter?.get()?.initialCreate(entity)
    }
}
