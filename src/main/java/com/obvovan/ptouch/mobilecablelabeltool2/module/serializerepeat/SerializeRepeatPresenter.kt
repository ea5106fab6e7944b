/*
 * Relays between the repeat view, the interactor and the router. Done hands the entity to the
 * interactor, which calls back repeatResultDidCreate, and that closes the screen with the result.
 * Cancel closes it with null. It is a ViewModel holding the router and interactor strongly and the
 * view weakly, so it outlives a recreated fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializerepeat

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar.RepeatEntity
import java.lang.ref.WeakReference

class SerializeRepeatPresenter : ViewModel(),
    SerializeRepeatContracts.Presention, SerializeRepeatContracts.InteractionCallback {
    private var router: SerializeRepeatContracts.Router? = null
    override fun getRouter(): SerializeRepeatContracts.Router? = router
    override fun setRouter(router: SerializeRepeatContracts.Router?) {
        this.router = router
    }

    private var interaction: SerializeRepeatContracts.Interaction? = null
    override fun getInteraction(): SerializeRepeatContracts.Interaction? = interaction
    override fun setInteraction(interaction: SerializeRepeatContracts.Interaction?) {
        this.interaction = interaction
    }

    private var view: WeakReference<SerializeRepeatContracts.PresentionCallback>? = null
    override fun getView(): WeakReference<SerializeRepeatContracts.PresentionCallback>? = view
    override fun setView(view: WeakReference<SerializeRepeatContracts.PresentionCallback>?) {
        this.view = view
    }

    override fun cancelButtonDidTap() {
        router?.endFragment(null)
    }

    /**
     * The screen closes only when the interactor calls back. If no interaction is set, the tap
     * does nothing.
     */
    override fun doneButtonDidTap(entity: RepeatEntity) {
        interaction?.repeat(entity)
    }

    /**
     * Passing null here pops the screen without writing anything to the previous entry.
     */
    override fun repeatResultDidCreate(result: SerializeResult?) {
        router?.endFragment(result)
    }
}
