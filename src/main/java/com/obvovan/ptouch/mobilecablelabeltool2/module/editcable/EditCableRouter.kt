/*
 * Builds and rebuilds the edit-cable module around an EditCableFragment and pops that fragment
 * when editing ends. assembleModule creates the interactor and router and links them to the
 * fragment's presenter. It also gives the interactor the owner taken from the fragment's activity
 * and gives the router a weak reference to the fragment. reassembleModule only swaps the fragment
 * references when an existing presenter is attached to a new fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editcable

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts

import java.lang.ref.WeakReference

class EditCableRouter : EditCableContracts.Router, FragmentExtension {

    /**
     * Weak so the router never keeps the fragment alive. endFragment does nothing once this is
     * cleared or unset.
     */
    override var fragment: WeakReference<Fragment>? = null

    override fun endFragment() {
        fragment?.get()?.let {
            it.safePopBackStack()
        }
    }

    companion object {
        fun assembleModule(fragment: EditCableFragment){
            val interactor = EditCableInteractor()
            val router = EditCableRouter()

            /* Presention <-> Interaction */
            fragment.presenter.let { presention ->
                if (presention is EditCablePresenter) {
                    // Wiring happens only when the presenter is the concrete EditCablePresenter.
                    // The presenter holds the interactor strongly, while the interactor holds the
                    // presenter weakly.
                    presention.interaction = interactor
                    presention.view = WeakReference(fragment)
                    presention.router = router
                    interactor.presenter = WeakReference(presention)
                }
            }

            /* Interaction <-> Data */
            val lbxOwner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)

            interactor.apply {
                owner = lbxOwner
            }

            /* Router Setup */
            router.fragment = WeakReference(fragment)
        }

        /**
         * The interactor and its owner are kept as they are. The router's fragment is updated only
         * if the presenter already has a router.
         */
        fun reassembleModule(fragment: EditCableFragment){
            fragment.let { frag ->
                frag.presenter.router?.fragment = WeakReference(frag)
                frag.presenter.view = WeakReference(frag)
            }
        }
    }
}
