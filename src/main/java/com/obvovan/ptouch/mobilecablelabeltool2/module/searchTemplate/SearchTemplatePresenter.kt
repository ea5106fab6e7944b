/*
 * Mediates the template search screen: view events such as a tapped result or a changed search
 * state go to the interaction, and the interaction's callbacks go back to the view (result list)
 * or to the router (edit label screen). Router, interaction and view are nullable and set from
 * outside, so each call is skipped until they are wired, and the view is held only weakly.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.lbxfinder.LbxFile
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData
import com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist.TemplateContentEntity
import java.lang.ref.WeakReference

class SearchTemplatePresenter : ViewModel(), SearchTemplateContracts.Presention, SearchTemplateContracts.InteractionCallback {

    override var router: SearchTemplateContracts.Router? = null

    override var interaction: SearchTemplateContracts.Interaction? = null

    override var view: WeakReference<SearchTemplateContracts.PresentionCallback>? = null

    override fun onCreate() {
        interaction?.setup()
    }

    override fun templateDidTap(entity: TemplateContentEntity) {
        interaction?.fetchTemplate(entity)
    }

    override fun searchStatusDidUpdate(entity: SearchTemplateEntity) {
        interaction?.searchTemplate(entity)
    }

    override fun onTapSearchView(entity: SearchTemplateEntity, placeHolder: String) {
        // The callback runs later with the suggest list result; it always pushes the text to the
        // view first, so the field shows it even when the screen then closes.
        router?.showSearchView(entity.searchKey, placeHolder) { searchTextEditResult ->
            view?.get()?.updateSearchFileKey(searchTextEditResult.text)
            // Cancelled with no text entered: leave the search screen.
            if (searchTextEditResult.isCancel && searchTextEditResult.text.isBlank()) {
                router?.endFragment()
            } else {
                entity.searchKey = searchTextEditResult.text
                interaction?.searchTemplate(entity)
            }
        }
    }

    override fun searchDidEnd(list: List<TemplateContentEntity>) {
        view?.get()?.updateSearchedLbxList(list)
    }

    override fun templateDidFetch(lbxFile: LbxFile, data: TemplateCategoryData) {
        router?.showEditLabel(lbxFile, data)
    }
}
