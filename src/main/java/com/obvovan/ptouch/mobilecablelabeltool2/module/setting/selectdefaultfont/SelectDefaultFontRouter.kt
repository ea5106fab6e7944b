/*
 * Wires the default-font module. assembleModule creates a new interactor and router and links them
 * to the fragment's presenter, with weak references back to the presenter and fragment.
 * reassembleModule keeps the retained presenter's collaborators and only points its router and
 * view at the new fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.selectdefaultfont

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

class SelectDefaultFontRouter : SelectDefaultFontContracts.Router {
    override var fragment: WeakReference<Fragment>? = null

    companion object {
        fun assembleModule(fragment: SelectDefaultFontFragment) {
            val interactor = SelectDefaultFontInteractor()
            val router = SelectDefaultFontRouter()
            // If the cast fails, nothing is linked, and onCreate then does nothing.
            val presenter = fragment.getPresenter() as? SelectDefaultFontPresenter
            presenter?.let {
                it.interaction = interactor
                it.view = WeakReference(fragment)
                it.router = router
                interactor.presenter = WeakReference(it)
            }
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: SelectDefaultFontFragment) {
            val presenter = fragment.getPresenter()
            val router = presenter.router
            router?.let {
                it.fragment = WeakReference(fragment)
            }

            presenter.view = WeakReference(fragment)
        }
    }
}
