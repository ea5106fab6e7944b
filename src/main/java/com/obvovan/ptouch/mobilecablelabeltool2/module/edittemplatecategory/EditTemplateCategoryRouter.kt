/*
 * Wires and rewires the template-category edit module around its fragment. assembleModule creates
 * an interactor and a router, connects them to the fragment's presenter with weak references back
 * to the fragment and the presenter, and points the router at the fragment so dismiss can pop it.
 * reassembleModule keeps the presenter's existing interactor and router and only updates their
 * fragment references to the given fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import java.lang.ref.WeakReference

class EditTemplateCategoryRouter : EditTemplateCategoryContracts.Router, FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null

    /**
     * Does nothing if no fragment was set or the fragment has already been garbage-collected.
     */
    override fun dismiss() {
        fragment?.get()?.let {
            it.safePopBackStack()
        }
    }

    companion object {
        fun assembleModule(fragment: EditTemplateCategoryFragment) {
            val interaction = EditTemplateCategoryInteractor()
            val router = EditTemplateCategoryRouter()

            (fragment.presenter as? EditTemplateCategoryPresenter)?.let {
                // Runs only when the presenter is an EditTemplateCategoryPresenter, but the router
                // still receives the fragment at the end either way.
                it.interaction = interaction
                it.view = WeakReference<EditTemplateCategoryContracts.PresentionCallback>(fragment)
                it.router = router

                interaction.presenter = WeakReference<EditTemplateCategoryContracts.InteractionCallback>(it)
            }

            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: EditTemplateCategoryFragment) {
            (fragment.presenter.router)?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference<EditTemplateCategoryContracts.PresentionCallback>(fragment)
        }
    }
}
