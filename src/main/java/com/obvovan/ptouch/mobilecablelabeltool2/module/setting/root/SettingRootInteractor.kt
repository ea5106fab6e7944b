/*
 * Signs the user in with the stored user name and password, and reports the result to the
 * presenter, which is held by a weak reference. login starts a request only when none is pending.
 * Each callback first asks the presenter to stop the login display, then clears the pending task,
 * then passes a success flag and a list of organizations.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.root

import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.HttpRequest
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData

import java.lang.ref.WeakReference

class SettingRootInteractor: SettingRootContracts.Interaction {
    override var presenter: WeakReference<SettingRootContracts.InteractionCallback>? = null

    /**
     * Non-null while a request is pending, so it blocks overlapping logins until a callback clears
     * it.
     */
    private var mAuthTask: HttpRequest? = null

    /** Fluke Networks authentication callback implementation.
     */
    private val mAuthCallbacks = object : HttpRequest.AuthenticationCallbacks {
        // A failure passes a null list, which the presenter turns into the sign-in failed view.
        override fun authenticationFailureWithError(error: Exception?, statusCode: Int) {
            presenter?.get()?.stopLogin()
            mAuthTask = null
            presenter?.get()?.signInWithResult(false, null)
        }

        // The single organization is wrapped in a one-element list, so the presenter opens its
        // project view directly.
        override fun authenticationSuccessWithUserID(data: OrganizationData) {
            presenter?.get()?.stopLogin()
            mAuthTask = null
            presenter?.get()?.signInWithResult(true, listOf(data))
        }

        override fun authenticationSuccessWithOrganizationList(dataArray: List<OrganizationData>) {
            presenter?.get()?.stopLogin()
            mAuthTask = null
            presenter?.get()?.signInWithResult(true, dataArray)
        }
    }

    override fun setup() {
    }

    override fun login() {
        // Repeated taps during a pending request are ignored rather than queued.
        if(mAuthTask != null) {
            return
        }

        mAuthTask = HttpRequest(BrApplication.instance.applicationContext)
        mAuthTask!!.getAuthentication(mAuthCallbacks,
            AppPreferences.AppInfo.UserName.value,
            AppPreferences.AppInfo.Password.value)
    }
}
