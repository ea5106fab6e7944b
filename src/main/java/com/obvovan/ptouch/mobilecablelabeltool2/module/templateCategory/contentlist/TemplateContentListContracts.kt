/*
 * Declares the contracts of the template content list module: presenter, interactor, router and
 * their callbacks. The presenter's view implements PresentionCallback and reaches the presenter
 * through it. The interactor returns built entries and fetched templates through
 * InteractionCallback, and the router opens label editing with a file and its category data. Links
 * between the parts are weak references, so they do not keep their targets from being collected.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.lbxfinder.LbxFile
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData

import java.lang.ref.WeakReference

object TemplateContentListContracts {
    interface Presention {

        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun onCreate(contentListEntity: TemplateContentListEntity) {}
        fun onResume() {}
        fun templateDidTap(entity: TemplateContentEntity)
    }

    interface Interaction {

        var presenter: WeakReference<InteractionCallback>?

        fun setup(contentListEntity: TemplateContentListEntity) {}
        fun fetchTemplate(entity: TemplateContentEntity)
    }

    interface Router {
        var fragment: WeakReference<Fragment>?

        fun showEditLabel(lbxFile: LbxFile, data: TemplateCategoryData)
    }

    interface PresentionCallback {

        val presenter: Presention

        fun updateTemplateContentList(list: List<TemplateContentEntity>)
        fun templateDidFetch()
    }

    interface InteractionCallback {

        fun templateContentDidCreate(list: List<TemplateContentEntity>)
        fun templateDidFetch(lbxFile: LbxFile?, categoryData: TemplateCategoryData)
    }

}
