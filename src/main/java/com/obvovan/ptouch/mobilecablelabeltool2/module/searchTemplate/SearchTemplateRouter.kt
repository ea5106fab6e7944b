/*
 * Handles navigation for the template search screen: opening the edit label activity, moving to
 * the suggest list and popping back. The suggest list reports its result through the back stack
 * entry's saved state, so the router stores the callback given to showSearchView and invokes it
 * from a LiveData observer registered for each fragment view. assembleModule builds a new router
 * and interactor, wires them to the presenter and carries an old router's stored callback over;
 * reassembleModule only points the existing references at a new fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.obvovan.ptouch.lbxfinder.LbxFile
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelRouter
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.SearchTextEditResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData
import java.lang.ref.WeakReference

class SearchTemplateRouter : SearchTemplateContracts.Router, FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null

    override fun showEditLabel(lbxFile: LbxFile, data: TemplateCategoryData) {
        fragment?.get()?.context?.also { context ->
            context.startActivity(EditLabelRouter.createIntent(context, lbxFile.path, data))
        }
    }

    private var searchTextEditCallback: ((SearchTextEditResult) -> Unit)? = null

    override fun showSearchView(currentSearchKey: String, placeHolder: String, searchTextEditCallback: (SearchTextEditResult) -> Unit) {
        // Stored before navigating so the observer on the back stack entry can deliver the result
        // once the suggest list returns.
        this.searchTextEditCallback = searchTextEditCallback
        // Any exception from building or performing the navigation is swallowed, and a parent that
        // is not a NavHostFragment makes this a silent no-op.
        runCatching {
            val action = SearchTemplateFragmentDirections.toSuggestList(placeHolder, currentSearchKey)
            val navControllerFragment = fragment?.get()?.parentFragment
            (navControllerFragment as? NavHostFragment)?.navController?.navigate(action)
        }
    }

    // Receives the result that the suggest list screen leaves in the saved state of this back stack entry.
    private fun registerBackStackEntryObserver(fragment: SearchTemplateFragment) {
        val currentBackStackEntry = runCatching { fragment.findNavController().currentBackStackEntry }.getOrNull() ?: return
        currentBackStackEntry.savedStateHandle.getLiveData<SearchTextEditResult>("SearchTextEditResultKey").observe(fragment.viewLifecycleOwner) { searchTextEditResult ->
            searchTextEditCallback?.invoke(searchTextEditResult!!)
        }
    }

    override fun endFragment() {
        hideSearchViewIfNeeded()
        fragment?.get()?.also { fragment ->
            fragment.safePopBackStack()
        }
    }

    /**
     * Runs before safePopBackStack in endFragment, forcing a pop first when this fragment is not
     * the current destination.
     */
    private fun hideSearchViewIfNeeded() {
        fragment?.get()?.also { fragment ->
            if (!fragment.isCurrentDestination()) {
                fragment.forcePopBackStack()
            }
        }
    }
    companion object {

        fun assembleModule(fragment: SearchTemplateFragment) {
            val interaction = SearchTemplateInteractor()
            val router = SearchTemplateRouter()
            (fragment.presenter.router as? SearchTemplateRouter)?.also { oldRouter ->
                oldRouter.searchTextEditCallback?.also { searchTextEditCallback ->
                    router.searchTextEditCallback = searchTextEditCallback
                }
            }
            router.registerBackStackEntryObserver(fragment)
            (fragment.presenter as? SearchTemplatePresenter)?.also { presenter ->
                presenter.interaction = interaction
                presenter.view = WeakReference(fragment)
                presenter.router = router
                interaction.presenter = WeakReference(presenter)
            }
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: SearchTemplateFragment) {
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
            (fragment.presenter.router as? SearchTemplateRouter)?.registerBackStackEntryObserver(fragment)
        }
    }
}
