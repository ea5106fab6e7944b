/*
 * Runs one sign-in request at a time through HttpRequest and reports its outcome to the presenter.
 * mAuthTask acts as the busy marker: signIn returns early while it is set, and each of the three
 * callbacks clears it. The entered user name and password are kept in fields so the callbacks can
 * pass them on and save them. On success, saveUserInfo writes them to AppPreferences only when the
 * keep-sign-in preference is on.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke

import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.HttpRequest
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class LoginFlukeInteractor : LoginFlukeContracts.Interaction,
    EditLabelContracts.LbxInteractionChild {
    /**
     * Authentication request in progress, if any.
     */
    private var mAuthTask: HttpRequest? = null
    /**
     * Hold the values from the latest accepted signIn call; the callbacks read them, not values
     * from the response.
     */
    private var userName:String = ""
    private var password:String= ""

    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    /**
     * A weak reference: if the presenter is gone, the callbacks still clear mAuthTask but nothing
     * is reported.
     */
    override var presenter: WeakReference<LoginFlukeContracts.InteractionCallback>? = null

    override fun signIn(userName: String, password: String) {
        // A second call while a request is pending is dropped and gets no callback of its own.
        if (mAuthTask != null) {
            return
        }
        // The progress view is requested before the network call starts.
        presenter?.get()?.startLogin()
        this.userName = userName
        this.password = password
        mAuthTask = HttpRequest(BrApplication.instance.applicationContext)
        mAuthTask?.getAuthentication(mAuthCallbacks, userName, password);
    }

    /**
     * Each callback dismisses progress and clears mAuthTask before reporting, so a new signIn made
     * while the result is handled is not ignored.
     */
    private val mAuthCallbacks: HttpRequest.AuthenticationCallbacks = object: HttpRequest.AuthenticationCallbacks {
        // The error and status code are not passed on; the presenter only learns that sign-in
        // failed.
        override fun authenticationFailureWithError(error: Exception?,statusCode: Int) {
            presenter?.get()?.stopLogin()
            mAuthTask = null
            presenter?.get()?.signInWithResult(false,null,userName,password)
        }

        // The single organization is wrapped in a one-element list, which the presenter routes
        // straight to the project view.
        override fun authenticationSuccessWithUserID(data: OrganizationData) {
            presenter?.get()?.stopLogin()
            mAuthTask = null
            saveUserInfo()
            presenter?.get()?.signInWithResult(true, listOf(data), userName, password)
        }

        override fun authenticationSuccessWithOrganizationList(dataArray: List<OrganizationData>) {
            presenter?.get()?.stopLogin()
            mAuthTask = null
            saveUserInfo()
            presenter?.get()?.signInWithResult(true, dataArray, userName, password)
        }
    }

    /**
     * With the keep-sign-in preference off, the stored name and password are set to empty strings,
     * but IsSignIn is set to true either way.
     */
    private fun saveUserInfo() {
        AppPreferences.AppInfo.UserName.value = if(AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value) userName else ""
        AppPreferences.AppInfo.Password.value = if(AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value) password else ""
        AppPreferences.AppInfo.IsSignIn.value = true
    }
}
