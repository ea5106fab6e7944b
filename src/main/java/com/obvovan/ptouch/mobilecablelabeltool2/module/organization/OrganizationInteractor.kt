package com.obvovan.ptouch.mobilecablelabeltool2.module.organization

import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.HttpRequest
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class OrganizationInteractor : OrganizationContracts.Interaction, EditLabelContracts.LbxInteractionChild {
  // region [Properties]
  override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
  /**
   * Weak references keep the interactor from holding the presenter alive. If the presenter is
   * gone, results are dropped.
   */
  override var presenter: WeakReference<OrganizationContracts.InteractionCallback>? = null
  private var mAuthTask: HttpRequest? = null

  /**
   * Every outcome clears mAuthTask so a later fetch can start a new request. Refreshing is stopped
   * before the result is delivered.
   */
  private val mAuthCallbacks = object : HttpRequest.AuthenticationCallbacks {
    override fun authenticationFailureWithError(error: Exception?, statusCode: Int) {
      // Stop refreshing in presenter
      presenter?.get()?.stopRefreshing()

      // Release task
      mAuthTask = null

      // Return task value and status
      presenter?.get()?.fetchDataFailed()
    }

    // A single result is wrapped in a one-element list so the presenter handles both success
    // shapes the same way.
    override fun authenticationSuccessWithUserID(data: OrganizationData) {
      // Stop refreshing in presenter
      presenter?.get()?.stopRefreshing()

      // Release task
      mAuthTask = null

      // Return task value and status
      presenter?.get()?.fetchDataSuccess(listOf(data))
    }

    override fun authenticationSuccessWithOrganizationList(dataArray: List<OrganizationData>) {
      // Stop refreshing in presenter
      presenter?.get()?.stopRefreshing()

      // Release task
      mAuthTask = null

      // Return task value and status
      presenter?.get()?.fetchDataSuccess(dataArray)
    }


  }
  // endregion

  // region [Methods]
  override fun fetchOrganizationData(userName: String, password: String) {
    // Check fetching data task is running
    if (mAuthTask != null)
      // Only one authentication request runs at a time. A call made while one is pending sends no
      // new request.
      return

    // Trigger starting refreshing in presenter
    presenter?.get()?.startRefreshing()

    // Get authentication info
    mAuthTask =
      HttpRequest(BrApplication.instance.applicationContext)
    // mAuthTask was assigned just above, so the non-null assertion holds.
    mAuthTask!!.getAuthentication(
      mAuthCallbacks,
      userName,
      password
    )
  }
  // endregion
}
