/*
 * Runs the network sign-in and the blank-database step for the database type screen, and reports
 * back through weakly held presenter and owner references. login starts one HttpRequest with the
 * stored user name and password. Each of the three authentication callbacks clears that request,
 * tells the presenter to stop its login UI, and then passes on the sign-in result.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectdatabasetype

import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.HttpRequest
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class SelectDatabaseTypeInteractor : SelectDatabaseTypeContracts.Interaction, EditLabelContracts.LbxInteractionChild {

  override var presenter: WeakReference<SelectDatabaseTypeContracts.InteractionCallback>? = null

  override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null

  override fun setup() {}

  override fun createEmptyDatabase() {
    owner?.get()?.showSerializeToolbarView()
  }

  private var mAuthTask: HttpRequest? = null

  override fun login() {
    // A non-null mAuthTask means a request is still running, so repeated taps start no second
    // sign-in until a callback clears it.
    if (mAuthTask != null) {
      return
    }

    mAuthTask = HttpRequest(
        BrApplication.instance.applicationContext)
    mAuthTask!!.getAuthentication(
        mAuthCallbacks,
        AppPreferences.AppInfo.UserName.value,
        AppPreferences.AppInfo.Password.value)
  }

  private val mAuthCallbacks = object : HttpRequest.AuthenticationCallbacks {
    override fun authenticationFailureWithError(error: Exception?, statusCode: Int) {
      // stop showing UI
      presenter?.get()?.stopLogin()

      mAuthTask = null

      // On failure a null list is passed, which the presenter routes to the failed view.
      presenter?.get()?.signInWithResult(false, null)
    }

    override fun authenticationSuccessWithUserID(data: OrganizationData) {
      // stop showing UI
      presenter?.get()?.stopLogin()

      mAuthTask = null

      // A single organization is wrapped in a one-element list, so the presenter goes straight to
      // its project view.
      presenter?.get()?.signInWithResult(true, listOf(data))
    }

    override fun authenticationSuccessWithOrganizationList(dataArray: List<OrganizationData>) {
      presenter?.get()?.stopLogin()

      mAuthTask = null

      presenter?.get()?.signInWithResult(true, dataArray)

    }
  }
}
