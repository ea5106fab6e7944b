/*
 * Navigates away from the template category fragment and wires the module together. Each screen
 * change builds a navigation direction and runs it through safeNavigate on the weakly held
 * fragment, so nothing happens once that fragment is gone. Strings and toasts go through the
 * BrApplication instance. assembleModule must run first to create the interactor and router and
 * link them with the presenter. reassembleModule later only repoints the router and view at a new
 * fragment instance.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate.SearchTemplateScope
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory

import java.lang.ref.WeakReference

class TemplateCategoryRouter : TemplateCategoryContracts.Router, FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null

    override fun showCableWizard(category: TemplateCategory) {
        val action = TemplateCategoryFragmentDirections.toCableWizardDialog(category)
        fragment?.get()?.safeNavigate(action)
    }

    override fun showSearchTemplate(category: TemplateCategory, subCategory: TemplateCategory.SubCategory) {
        // The category title is a string resource id, resolved here so the search dialog receives
        // a plain name.
        val categoryName =  BrApplication.instance.getString(category.title)
        val searchCategory = SearchTemplateScope.SearchSubCategory(categoryName, subCategory)
        val action = TemplateCategoryFragmentDirections.fromTemplateCategoryToTemplateFileSearchDialog(searchCategory)
        fragment?.get()?.safeNavigate(action)
    }

    /**
     * Both messages are joined with a newline into a single toast.
     */
    override fun showNetworkErrorToast() {
        // Network error
        val errorMessage: String = BrApplication.instance.getString(R.string.e2002_template_download_failed) +
                "\n" + BrApplication.instance.getString(R.string.e2003_check_network)
        BrApplication.instance.showToast(errorMessage)
    }

    override fun showHelpView() {
        val action = TemplateCategoryFragmentDirections.toHelp()
        fragment?.get()?.safeNavigate(action)
    }

    companion object {
        fun assembleModule(fragment: TemplateCategoryFragment) {
            val interactor = TemplateCategoryInteractor()
            val router = TemplateCategoryRouter()
            (fragment.presenter as? TemplateCategoryPresenter)?.apply {
                this.interaction = interactor
                this.view = WeakReference(fragment)
                this.router = router
                interactor.presenter = WeakReference(this)
            }
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: TemplateCategoryFragment) {
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }

    }
}
