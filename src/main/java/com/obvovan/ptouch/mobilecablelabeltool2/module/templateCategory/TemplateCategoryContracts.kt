/*
 * Groups the interfaces that split the template category screen into a view callback, a presenter,
 * an interaction and a router. Back-references are held as WeakReference: presenter to view,
 * interaction to presenter, and router to fragment. Because of this, none of these roles keeps the
 * object it points back to alive. The presenter holds its interaction and router strongly.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateCategory.SubCategory

import java.lang.ref.WeakReference

object TemplateCategoryContracts {

    interface PresentionCallback {
        fun updateTemplateContent(subCategories: List<SubCategory>)
        val presenter: Presention
    }

    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun onCreate(category: TemplateCategory) {}

        /**
         * onResume has an empty default body, as do onCreate and Interaction.setup, so
         * implementers need not override them.
         */
        fun onResume() {}
        fun searchButtonDidTap(category: TemplateCategory, subCategory: SubCategory)
        fun helpButtonDidTap()
        fun cableWizardButtonDidTap(category: TemplateCategory)
        fun updateButtonDidTap(category: TemplateCategory)
    }

    interface InteractionCallback {
        fun templateContentDidCreate(contents: List<SubCategory>)
    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?

        fun setup(category: TemplateCategory) {}
        /**
         * The answer arrives through the handler rather than as a return value.
         */
        fun confirmNetworkAccess(handler: (Boolean) -> Unit)
        /**
         * Nothing is returned; results are delivered through
         * InteractionCallback.templateContentDidCreate.
         */
        fun fetchSubcategoryList(category: TemplateCategory, isForceFetch: Boolean)
    }

    interface Router {
        var fragment: WeakReference<Fragment>?

        fun showSearchTemplate(category: TemplateCategory, subCategory: SubCategory)
        fun showCableWizard(category: TemplateCategory)
        fun showHelpView()
        fun showNetworkErrorToast()
    }
}
