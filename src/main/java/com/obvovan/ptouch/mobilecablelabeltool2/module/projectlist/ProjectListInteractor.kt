/*
 * Fetches the project list for an organization over HTTP and reports the outcome to the presenter.
 * authTask marks a request in flight. fetchProjectListData refuses to start another request while
 * it is set, and both callbacks clear it so the next fetch can go out. Each callback ends the
 * progress display before handing back either the list or a failure.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.projectlist

import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.HttpRequest
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.model.ProjectData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class ProjectListInteractor : ProjectListContracts.Interaction, EditLabelContracts.LbxInteractionChild {
    override var presenter: WeakReference<ProjectListContracts.InteractionCallback>? = null
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    private var authTask: HttpRequest? = null
    /**
     * Both branches stop refreshing and clear authTask before reporting, so a presenter reacting
     * to the result can start a new fetch at once.
     */
    private val projectListCallbacks = object : HttpRequest.ProjectListCallbacks {
        override fun getProjectListSuccessWithDataArray(
            projectList: List<ProjectData>,
            isNonePageing: Boolean
        ) {
            presenter?.get()?.stopRefreshing()
            authTask = null
            presenter?.get()?.fetchDataSuccess(projectList)
        }

        override fun getProjectListFailureWithError(error: Exception?, statusCode: Int, isNonePageing: Boolean) {
            presenter?.get()?.stopRefreshing()
            authTask = null
            presenter?.get()?.fetchDataFailed()
        }
    }

    companion object {
        /**
         * The query asks for up to 100 projects, most recently updated first.
         */
        const val projectUrl = "projects?limit=100&orderBy=updated_at%20DESC"
    }

    override fun fetchProjectListData(data: OrganizationData) {
        // A request is already in flight; its callbacks will end the refresh.
        if (authTask != null) {
            return
        }
        // Shown only for a request that is sent, so its callback dismisses the one dialog.
        presenter?.get()?.startRefreshing()
        authTask = HttpRequest(BrApplication.instance.applicationContext).apply {
            getProjectList(projectListCallbacks, projectUrl, data.userID, data.userToken)
        }
    }

}
