/*
 * Wires a template screen's presenter, interactor and router, then navigates from the fragment.
 * The fragment is kept only as a weak reference, so navigation is skipped once it is collected.
 * Each show method builds generated NavDirections and passes them to safeNavigate.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate.SearchTemplateScope
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.root.SettingRootFragmentDirections
import java.lang.ref.WeakReference

/**
 * TemplateContracts/Router
 */
class TemplateRouter: TemplateContracts.Router, FragmentExtension {
    override var fragment: WeakReference<Fragment>? = null

    companion object {
        fun assembleModule(fragment: TemplateFragment) {
            val interaction = TemplateInteractor()
            val router = TemplateRouter()

            (fragment.presenter as? TemplatePresenter)?.let { presenter ->
                presenter.interaction = interaction
                presenter.view = WeakReference(fragment)
                presenter.router = router

                // A weak reference back, so the interactor does not keep the presenter alive.
                interaction.presenter = WeakReference(presenter)
            }

            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: TemplateFragment) {
            // Used for a new fragment instance whose existing presenter keeps its router and
            // interactor, and only the fragment references are swapped.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }

    override fun showTemplateCategory(category: TemplateCategory) {
        val action = TemplateFragmentDirections.toTemplateCategory(category)
        // If the fragment is gone, the tap is ignored silently.
        fragment?.get()?.let { it.safeNavigate(action) }
    }

    override fun showEditTemplateCategory() {
        val action = TemplateFragmentDirections.toEditTemplateListDialog()
        fragment?.get()?.let { it.safeNavigate(action) }
    }

    override fun showSearchTemplate() {
        // The search dialog opens scoped to all categories.
        val action = TemplateFragmentDirections.fromTemplateToTemplateFileSearchDialog(SearchTemplateScope.SearchAllCategory)
        fragment?.get()?.let { it.safeNavigate(action) }
    }

    override fun showHelpView() {
        // Help reuses a destination from the settings graph.
        val action = SettingRootFragmentDirections.toHelp()
        fragment?.get()?.let { it.safeNavigate(action) }
    }
}
