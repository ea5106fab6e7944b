/*
 * Declares the contracts for the database-type selection screen. The presenter receives button
 * taps, hands work to the interaction and asks the router for navigation, file pickers and
 * progress views. The interaction reports login results back through InteractionCallback. Links
 * back to the presenter and view are weak references, so neither is kept alive by the object
 * holding the link.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectdatabasetype

import android.net.Uri
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import java.lang.ref.WeakReference

object SelectDatabaseTypeContracts {

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?

        fun setup() {}

        fun createEmptyDatabase()
        fun login()
    }

    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun onCreate() {}
        /**
         * These lifecycle hooks and setup have empty defaults, so implementers override only what
         * they use.
         */
        fun onResume() {}

        fun selectFileButtonDidTap()
        fun blankFileButtonDidTap()
        fun importNetworkFileButtonDidTap()
    }

    interface PresentionCallback {
        val presenter: Presention
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun hideSelectDatabaseType()
        fun showDatabaseSelectPicker(callback: (Uri) -> Unit)
        fun showImportDatabase(file: Uri)
        fun showProjectView(data: OrganizationData)
        fun showLoginFragment(organizationList: List<OrganizationData>?)
        fun showProgressView()
        fun dismissProgressView()
        fun showSignInFailedView()
    }

    interface InteractionCallback {
        fun stopLogin()
        /**
         * The organization list is nullable, like the list showLoginFragment takes.
         */
        fun signInWithResult(isSuccess: Boolean, organizationList: List<OrganizationData>?)
    }
}
