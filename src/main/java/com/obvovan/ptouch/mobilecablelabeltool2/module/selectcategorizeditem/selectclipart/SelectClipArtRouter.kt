/*
 * Wires the clip-art selection screen's presenter, interactor and router together, and lets the
 * router pop that screen off the back stack. assembleModule builds a fresh interactor and router,
 * links them to the fragment's presenter through weak references, and gives the interactor the
 * context and an owner taken from the activity. reassembleModule only re-points the existing
 * router and view at a new fragment instance.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.selectclipart

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class SelectClipArtRouter : SelectClipArtContracts.Router, FragmentExtension {
    override var fragment: WeakReference<Fragment>? = null

    override fun endFragment() {
        fragment?.get()?.let { it.safePopBackStack() }
    }

    companion object {
        fun assembleModule(fragment: SelectClipArtFragment) {
            // Without a context nothing is wired, so the presenter gets no interactor, router or
            // view.
            val context = fragment.context ?: return
            val interaction = SelectClipArtInteractor()
            val router = SelectClipArtRouter()

            (fragment.presenter as? SelectClipArtPresenter)?.let { presenter ->
                presenter.interaction = interaction
                presenter.view = WeakReference(fragment)
                presenter.router = router
                interaction.presenter = WeakReference(presenter)
            }

            interaction.context = WeakReference(context)
            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: SelectClipArtFragment) {
            // The router is nullable; if the presenter has none, only the view is updated.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
