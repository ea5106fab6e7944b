/*
 * Wires the crop module together and removes its fragment. assembleModule builds a new interactor
 * and router and links them to the fragment's presenter. reassembleModule points the existing
 * presenter's view and router at the given fragment and leaves its interactor unchanged.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cropimage

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class CropImageRouter : CropImageContracts.Router {
    override var fragment: WeakReference<Fragment>? = null

    override fun endFragment() {
        // Does nothing once the fragment has been collected.
        fragment?.get()?.let {
            val transaction = it.parentFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commit()
        }
    }

    companion object {
        fun assembleModule(fragment: CropImageFragment) {
            val interaction = CropImageInteractor()
            val router = CropImageRouter()

            // If the presenter is not a CropImagePresenter, the interactor and router are still
            // built, but they stay unlinked from it.
            val presenter = fragment.presenter as? CropImagePresenter
            if (presenter != null) {
                presenter.interaction = interaction
                presenter.view = WeakReference(fragment)
                presenter.router = router
                interaction.presenter = WeakReference(presenter)
            }
            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)

            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: CropImageFragment) {
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
