/*
 * Defines the contracts for the template screen: a presenter, an interactor, a router and the
 * callbacks back to the view and the presenter. The presenter holds the view weakly and holds the
 * interactor and router strongly. The interactor holds the presenter weakly and the router holds
 * its fragment weakly. Banner text and URL pass from the interactor through the presenter to the
 * view via matching updateBannerContents methods. The lifecycle hooks and setup default to doing
 * nothing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.net.URL

object TemplateContracts {
    interface PresentionCallback {
        fun updateBannerContents(text: String?, baseURL: URL?)
    }

    interface InteractionCallback {
        fun updateBannerContents(text: String?, baseURL: URL?)
        fun helpButtonDidTap()
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun showSearchTemplate()
        fun showHelpView()
        fun showTemplateCategory(category: TemplateCategory)
        fun showEditTemplateCategory()
    }

    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun onCreate(){}
        fun onResume(){}
        fun onPause(){}
        fun onDestroy(){}

        fun searchButtonDidTap()
        fun helpButtonDidTap()
        fun categoryDidTap(category: TemplateCategory)
        fun editTemplateCategoryDidTap()
    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?
        fun setup(){}
    }
}
