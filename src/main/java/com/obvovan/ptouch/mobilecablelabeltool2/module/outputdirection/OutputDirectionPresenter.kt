/*
 * Connects the parts of this module. onCreate passes the entity to the interaction, whose callback
 * initialCreate hands it to the view for display. Each of the two buttons asks the router to close
 * the screen.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.outputdirection

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeEntity
import java.lang.ref.WeakReference

class OutputDirectionPresenter : ViewModel(), OutputDirectionContracts.Presention,
    OutputDirectionContracts.InteractionCallback {
    override var view: WeakReference<OutputDirectionContracts.PresentionCallback>? = null
    override var interaction: OutputDirectionContracts.Interaction? = null
    override var router: OutputDirectionContracts.Router? = null

    override fun onCreate(entity: SerializeEntity) {
        interaction?.setup(entity)
    }

    override fun initialCreate(entity: SerializeEntity) {
        view?.get()?.updateView(entity)
    }

    /**
     * Passing null tells the router to leave without writing a result.
     */
    override fun cancelButtonDidTap() {
        router?.endFragment(null)
    }

    override fun doneButtonDidTap(entity: SerializeEntity) {
        router?.endFragment(entity)
    }
}
