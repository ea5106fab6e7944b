/*
 * Closes the picker fragment and builds the module's object graph. assembleModule creates a fresh
 * interactor and router, then wires them to the fragment's presenter and to the label owner taken
 * from the host activity; reassembleModule reuses them after recreation.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectimage

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts

import java.lang.ref.WeakReference

class SelectImageRouter : SelectImageContracts.Router {
    override var fragment: WeakReference<Fragment>? = null

    override fun endFragment() {
        // If the fragment has already been collected, closing does nothing.
        fragment?.get()?.let { fragment ->
            fragment.parentFragmentManager.beginTransaction().run {
                remove(fragment)
                commit()
            }
        }
    }
    companion object {
        fun assembleModule(fragment: SelectImageFragment) {
            val interaction = SelectImageInteractor()
            val router = SelectImageRouter()

            (fragment.presenter as? SelectImagePresenter)?.let {
                it.interaction = interaction
                it.view = WeakReference(fragment)
                it.router = router

                interaction.presenter = WeakReference(it)
            }

            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)

            router.fragment = WeakReference(fragment)
        }
        /**
         * Used after recreation. When the presenter still holds its interaction and router, only
         * the weak references are pointed at the new fragment instance.
         */
        fun reassembleModule(fragment: SelectImageFragment) {
            // A presenter without a router was never wired, so the full assembly runs instead.
            val router = fragment.presenter.router ?: run {
                assembleModule(fragment)
                return
            }
            router.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
