/*
 * Declares the role interfaces for the Fluke sign-in module: Presention, Router, Interaction,
 * InteractionCallback and PresentionCallback. Presention holds nullable references to an
 * Interaction, a Router and a weakly held PresentionCallback view. Interaction reports back
 * through a weakly held InteractionCallback, with start, stop and result calls. Router holds its
 * Fragment weakly as well, so none of these references by itself keeps the screen alive.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import java.lang.ref.WeakReference

object LoginFlukeContracts {

    interface Presention {
        var interaction: Interaction?
        var view: WeakReference<PresentionCallback>?
        var router: Router?

        // MARK: - User signIn

        fun signInButtonDidTap(userName: String, password: String)

        /**
         * Receives an organization list that the caller already holds, so that step can proceed
         * with stored credentials without a tap.
         */
        fun signInWithUserInfoKeeped(organizationList: List<OrganizationData>?, userName: String, password: String)

        // MARK: - Life cycle

        fun onCreate() {}
    }

    interface Router {
        var fragment: WeakReference<Fragment>?

        fun showProgressView()
        fun dismissProgressView()
        fun showSignInFailedView()

        fun showOrganizationView(organizationList: List<OrganizationData>?, userName: String, password: String)

        fun showProjectView(data: OrganizationData, userName: String, password: String)
    }

    interface InteractionCallback {

        // MARK: - User signIn

        fun startLogin()
        fun stopLogin()
        /**
         * On success or failure the same credentials come back with the result, so the receiver
         * can pass them on to the next screen.
         */
        fun signInWithResult(isSuccess: Boolean, organizationList: List<OrganizationData>?, userName: String, password: String)
    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?

        // MARK: - User signIn

        fun signIn(userName: String, password: String)
    }

    interface PresentionCallback {
        val presenter: Presention
    }
}
