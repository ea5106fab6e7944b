/*
 * Sits between the screen, the interactor and the router. Taps become fetches or navigation, and
 * fetch results become list updates, progress changes or an error view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.projectlist

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.model.ProjectData
import java.lang.ref.WeakReference

class ProjectListPresenter : ViewModel(), ProjectListContracts.Presention,
        ProjectListContracts.InteractionCallback {
    override var interaction: ProjectListContracts.Interaction? = null
    /**
     * Held weakly so this ViewModel does not keep a destroyed screen alive.
     */
    override var view: WeakReference<ProjectListContracts.PresentionCallback>? = null
    override var router: ProjectListContracts.Router? = null

    override fun refreshItemDidTap(data: OrganizationData) {
        interaction?.fetchProjectListData(data)
    }

    override fun itemDidTap(data: ProjectData, userId: String, token: String) {
        router?.showDatabaseListView(data, userId, token)

    }

    override fun startRefreshing() {
        router?.showProgressView()
    }

    override fun stopRefreshing() {
        router?.dismissProgressView()
    }

    /**
     * The list is emptied on failure so rows from an earlier fetch are not left on screen beside
     * the error.
     */
    override fun fetchDataFailed() {
        router?.showConnectErrorView()
        view?.get()?.updateView(listOf())
    }

    override fun fetchDataSuccess(dataList: List<ProjectData>) {
        view?.get()?.updateView(dataList)
    }
}
