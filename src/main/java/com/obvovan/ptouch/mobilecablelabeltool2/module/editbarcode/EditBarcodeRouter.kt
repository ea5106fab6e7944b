/*
 * Closes the barcode-editing screen and wires its module together. assembleModule builds a new
 * interactor and router and links both to the fragment's presenter. The presenter holds the
 * interaction and router strongly and the view weakly, while the interactor holds the presenter
 * weakly. It also sets the interactor's owner from the fragment's activity and points the router
 * at the fragment. reassembleModule only repoints the router and view at a new fragment instance,
 * so the presenter keeps its existing interaction.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editbarcode

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts

import java.lang.ref.WeakReference

class EditBarcodeRouter: EditBarcodeContracts.Router, FragmentExtension {

    // region Fields
    override var fragment: WeakReference<Fragment>? = null
    // endregion

    // region EditBarcodeContracts.Router
    override fun endFragment() {
        this.run {
            // The inline run lets this return exit endFragment, so nothing is popped once the
            // fragment has been collected.
            val frag = fragment?.get() ?: run { return }
            frag.safePopBackStack()
        }
    }
    // endregion

    companion object {
        // region Module Assembly
        fun assembleModule(fragment: EditBarcodeFragment) {
            val interaction = EditBarcodeInteractor()
            val router = EditBarcodeRouter()

            // Link Presenter(ViewModel) with View, Interaction and Router
            (fragment.presenter as? EditBarcodePresenter)?.also { presenter ->
                presenter.interaction = interaction
                presenter.view = WeakReference(fragment)
                presenter.router = router

                interaction.presenter = WeakReference(presenter)
            }

            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)

            router.fragment = WeakReference(fragment)
        }
        // endregion

        // region Module Reassembly
        fun reassembleModule(fragment: EditBarcodeFragment) {
            // Update associated fragment
            fragment.presenter.router?.fragment = WeakReference(fragment)

            // Update related view
            fragment.presenter.view = WeakReference(fragment)
        }
        // endregion
    }
}
