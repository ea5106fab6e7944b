/*
 * Turns view events into calls on the interaction and router, and passes subcategory lists back to
 * the view. The three collaborators start null and are set by
 * TemplateCategoryRouter.assembleModule. Until then, each handler does nothing because of the safe
 * calls.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory

import java.lang.ref.WeakReference

class TemplateCategoryPresenter
    : ViewModel(), TemplateCategoryContracts.Presention, TemplateCategoryContracts.InteractionCallback {
    override var interaction: TemplateCategoryContracts.Interaction? = null
    // Weak so this ViewModel does not hold on to a destroyed fragment; reassembleModule points it
    // at the new one.
    override var view: WeakReference<TemplateCategoryContracts.PresentionCallback>? = null
    override var router: TemplateCategoryContracts.Router? = null

    override fun onCreate(category: TemplateCategory) {
        interaction?.setup(category)
    }

    override fun cableWizardButtonDidTap(category: TemplateCategory) {
        router?.showCableWizard(category)
    }

    override fun templateContentDidCreate(list: List<TemplateCategory.SubCategory>) {
        view?.get()?.updateTemplateContent(list)
    }

    override fun searchButtonDidTap(category: TemplateCategory, subCategory: TemplateCategory.SubCategory) {
        router?.showSearchTemplate(category, subCategory)
    }

    override fun updateButtonDidTap(category: TemplateCategory) {
        // The list is fetched either way, with the online result as the flag, and going offline
        // also shows the error toast.
        interaction?.confirmNetworkAccess { isOnline ->
            if (isOnline) {
                interaction?.fetchSubcategoryList(category, true)
            } else {
                interaction?.fetchSubcategoryList(category, false)
                router?.showNetworkErrorToast()
            }
        }
    }

    override fun helpButtonDidTap() {
        router?.showHelpView()
    }

}
