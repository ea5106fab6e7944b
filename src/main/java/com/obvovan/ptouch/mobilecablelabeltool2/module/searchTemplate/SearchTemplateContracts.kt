/*
 * Defines the roles of the search-template module and how they talk to each other. The presenter
 * forwards search requests and template taps to the Interaction, which reports back through
 * InteractionCallback. The presenter then updates the view through PresentionCallback, or asks the
 * Router to open the search editor, open label editing or end the fragment. Back-references to the
 * presenter, view and fragment are WeakReferences, while the presenter keeps its interaction and
 * router as nullable vars.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.searchTemplate

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxfinder.LbxFile
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.SearchTextEditResult
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData
import com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist.TemplateContentEntity
import java.lang.ref.WeakReference

object SearchTemplateContracts {

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?
        fun setup(){}
        fun searchTemplate(searchTemplateEntity: SearchTemplateEntity)
        fun fetchTemplate(templateContentEntity: TemplateContentEntity)
    }

    interface InteractionCallback {
        fun searchDidEnd(searchedLbxFileList: List<TemplateContentEntity>)
        /**
         * Delivers the result of fetchTemplate: the loaded file together with the category data it
         * belongs to.
         */
        fun templateDidFetch(templateFile: LbxFile, templateData: TemplateCategoryData)
    }

    interface Presention {
        var interaction: Interaction?
        var view: WeakReference<PresentionCallback>?
        var router: Router?
        fun onCreate(){}
        fun onResume(){}
        fun onTapSearchView(searchTemplateEntity: SearchTemplateEntity, placeHolder: String)
        fun searchStatusDidUpdate(searchTemplateEntity: SearchTemplateEntity)
        fun templateDidTap(currentTemplate: TemplateContentEntity)
    }

    interface PresentionCallback {
        val presenter: Presention
        fun updateSearchFileKey(currentSearchKey: String)
        fun updateSearchedLbxList(searchedLbxList: List<TemplateContentEntity>)
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun showSearchView(
            currentSearchKey: String,
            placeHolder: String,
            searchTextEditCallback: (SearchTextEditResult) -> Unit
        )
        fun showEditLabel(lbxFile: LbxFile, currentTemplate: TemplateCategoryData)
        fun endFragment()
    }
}
