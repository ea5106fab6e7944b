/*
 * Connects the login view, interactor and router: a sign-in tap goes to the interactor, and the
 * interactor's callbacks become router calls. The view is held weakly, while the interactor and
 * router are held strongly.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import java.lang.ref.WeakReference

class LoginFlukePresenter : ViewModel(),
    LoginFlukeContracts.Presention, LoginFlukeContracts.InteractionCallback {
    override var view: WeakReference<LoginFlukeContracts.PresentionCallback>? = null
    override var interaction: LoginFlukeContracts.Interaction? = null
    override var router: LoginFlukeContracts.Router? = null

    override fun signInButtonDidTap(userName: String, password: String) {
        interaction?.signIn(userName, password)
    }

    /**
     * Navigates only when the keep-sign-in preference is on; otherwise nothing happens.
     */
    override fun signInWithUserInfoKeeped(organizationList: List<OrganizationData>?,userName:String,password:String) {
        if (AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value) {
            router?.showOrganizationView(organizationList,userName,password)
        }
    }

    override fun signInWithResult(
        isSuccess: Boolean,
        organizationList: List<OrganizationData>?,
        userName:String,
        password:String
    ) {
        if (isSuccess) {
            // Exactly one organization skips the list and opens the project view; zero or several
            // open the organization view, so a successful empty list shows an empty organization
            // view.
            if(organizationList != null && organizationList.size == 1) {
                router?.showProjectView(organizationList.first(), userName, password)
                return
            } else if (organizationList != null) {
                router?.showOrganizationView(organizationList, userName, password)
                return
            }
        }
        // Reached on failure or on success with a null list.
        router?.showSignInFailedView()
    }

    /**
     * startLogin and stopLogin map to showing and hiding the progress view.
     */
    override fun startLogin() {
        router?.showProgressView()
    }

    override fun stopLogin() {
        router?.dismissProgressView()
    }
}
