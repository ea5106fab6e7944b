/*
 * Mediates the organization screen. Taps from the view go to the interactor for fetching or to the
 * router for navigation, and interactor callbacks are turned into progress, error or list updates.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.organization

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import java.lang.ref.WeakReference

/**
 * As a ViewModel it can outlive its view, so the view is held through a WeakReference. When any
 * collaborator is unset, the calls below do nothing.
 */
class OrganizationPresenter : ViewModel(), OrganizationContracts.Presention,
    OrganizationContracts.InteractionCallback {
  // region [Properties]
  override var view: WeakReference<OrganizationContracts.PresentionCallback>? = null
  override var interaction: OrganizationContracts.Interaction? = null
  override var router: OrganizationContracts.Router? = null
  // endregion

  // region [Methods]
  override fun refreshItemDidTap(userName: String, password: String) {
    interaction?.fetchOrganizationData(userName, password)
  }

  override fun itemDidTap(data: OrganizationData, isFromOrganizationView: Boolean) {
    router?.showProjectView(data, isFromOrganizationView)
  }

  override fun startRefreshing() {
    router?.showProgressView()
  }

  override fun stopRefreshing() {
    router?.dismissProgressView()
  }

  override fun fetchDataFailed() {
    router?.showConnectErrorView()
  }

  override fun fetchDataSuccess(dataList: List<OrganizationData>) {
    view?.get()?.updateView(dataList)
  }
  // endregion
}
