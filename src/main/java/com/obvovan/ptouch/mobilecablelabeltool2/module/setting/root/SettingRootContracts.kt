/*
 * Declares the interfaces of the settings root screen: a presenter, its view callback, an
 * interactor with its callback, and a router. The presenter reaches the view weakly and the
 * interactor and router through nullable references, the interactor reaches the presenter weakly,
 * and the router reaches its fragment weakly. The presenter turns each button tap into a call, the
 * interactor reports sign-in results through InteractionCallback, and the router shows the
 * matching page, dialog or progress view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.root

import android.net.Uri

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.fragment.UnitSelectDialogFragment

import java.lang.ref.WeakReference

/**
 * Protocols(Contracts) defined in the VIPER architecture
 */

object SettingRootContracts {

    // Presentation specifications
    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        // life cycle
        fun onCreate() {}
        /**
         * The lifecycle hooks default to doing nothing, so an implementer overrides only those it
         * needs.
         */
        fun onResume() {}
        fun onPause() {}
        fun onDestroy() {}

        // User tap action
        fun onTapUnitButton()
        /**
         * Each tap method is required, so every presenter must answer every settings button.
         */
        fun onTapSupportButton()
        fun onTapInformationButton()

        fun printerButtonDidTap()
        fun regionButtonDidTap()
        fun firmButtonDidTap()
        fun helpButtonDidTap()
        fun onTapDefaultFontButton()
        fun customFormButtonDidTap()
        fun transferCSVFileButtonDidTap()
        fun keepCopiesButtonDidTap()
        fun linkWareButtonDidTap()
    }

    interface PresentionCallback {
        fun updatePreferenceValues()
    }

    // Business logic
    interface Interaction {
        /**
         * Weak so the interactor does not keep the presenter alive.
         */
        var presenter: WeakReference<InteractionCallback>?
        fun login()
        /**
         * Defaults to a no-op; only login must be implemented.
         */
        fun setup() {}
    }

    interface InteractionCallback {
        /**
         * The organization list may be null, and showFlukeLoginView accepts the same nullable
         * list.
         */
        fun signInWithResult(isSuccess: Boolean, organizationList: List<OrganizationData>?)
        fun stopLogin()
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun showSupportSite(url: String)
        /**
         * The listener passed in receives the unit chosen in the dialog.
         */
        fun showUnitSelectDialog(listener: UnitSelectDialogFragment.UnitSelectDialogListener)
        fun showInformationView()
        fun showSelectPrinter()
        fun showRegion()
        fun showFirmUpdateView()
        fun showHelpView()
        /**
         * Takes a List, while the navigation directions take an Array of Uri.
         */
        fun showTransferCSVFileView(uris: List<Uri>)
        fun showProjectView(data: OrganizationData)
        fun showProgressView()
        fun showCustomFormList()
        /**
         * The callback receives the list of URIs the user selected.
         */
        fun showCSVFileSelectView(callback: (uri: List<Uri>) -> Unit)
        /**
         * The callback takes no arguments and only signals that the dialog finished.
         */
        fun showKeepCopiesDialog(callback: () -> Unit)
        fun showDefaultFontSelectView()

        fun showSignInFailedView()
        fun showFlukeLoginView(organizationList: List<OrganizationData>?)
        fun dismissProgressView()
    }
}
