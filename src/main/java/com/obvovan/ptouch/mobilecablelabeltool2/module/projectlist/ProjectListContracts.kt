/*
 * Declares the interfaces for a project-list screen, grouped in one class. The view passes taps to
 * the presenter, and the presenter asks the interaction to fetch projects for an organization. The
 * interaction reports results and refresh state back through InteractionCallback, while the router
 * handles navigation and the progress and error views. Back references to the view, presenter and
 * fragment are held as WeakReference, so these layers do not keep the screen from being collected.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.projectlist

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.model.ProjectData

import java.lang.ref.WeakReference

class ProjectListContracts {
    interface Presention {
        var router: Router?
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?

        fun refreshItemDidTap(data: OrganizationData)
        fun itemDidTap(data: ProjectData, userId: String, token: String)
        /**
         * Has an empty default body, so implementers need not override it.
         */
        fun onCreate() {

        }
    }

    interface PresentionCallback {
        fun updateView(dataList: List<ProjectData>)
        val presenter: Presention
    }

    interface Interaction {
        fun fetchProjectListData(data: OrganizationData)
        var presenter: WeakReference<InteractionCallback>?
    }

    interface InteractionCallback {
        fun fetchDataSuccess(dataList: List<ProjectData>)
        fun fetchDataFailed()
        fun startRefreshing()
        fun stopRefreshing()
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun showDatabaseListView(data: ProjectData, userId: String, token: String)
        fun showProgressView()
        fun showConnectErrorView()
        fun dismissProgressView()
    }
}
