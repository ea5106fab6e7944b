/*
 * ViewModel that forwards taps to the router and banner results from the interactor to the view.
 * TemplateRouter.assembleModule fills all three fields, and until then every call is a no-op.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference
import java.net.URL

/**
 * TemplateContracts/Presention
 */
class TemplatePresenter: ViewModel(), TemplateContracts.Presention, TemplateContracts.InteractionCallback {
    override var router: TemplateContracts.Router? = null
    override var interaction: TemplateContracts.Interaction? = null
    /**
     * Only the view is weak; the router and interaction are held strongly.
     */
    override var view: WeakReference<TemplateContracts.PresentionCallback>? = null

    override fun onCreate() {
        // Starts the single-run banner check.
        interaction?.setup()
    }

    override fun searchButtonDidTap() {
        router?.showSearchTemplate()
    }

    override fun categoryDidTap(category: TemplateCategory) {
        router?.showTemplateCategory(category)
    }

    override fun editTemplateCategoryDidTap() {
        router?.showEditTemplateCategory()
    }

    override fun updateBannerContents(contents: String?, baseURL: URL?) {
        view?.get()?.updateBannerContents(contents, baseURL)
    }

    override fun helpButtonDidTap() {
        router?.showHelpView()
    }
}
