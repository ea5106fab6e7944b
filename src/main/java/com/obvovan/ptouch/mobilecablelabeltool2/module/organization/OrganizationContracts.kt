/*
 * Declares the roles of the organization module and how they call each other. The presenter asks
 * an Interaction to fetch organization data with a user name and password, and the Interaction
 * answers through InteractionCallback. The presenter then sends lists to the view through
 * PresentionCallback and uses Router for progress, navigation and error screens.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.organization

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import java.lang.ref.WeakReference

class OrganizationContracts {
    interface Interaction {
        /**
         * Held as a weak reference, so the fetcher does not keep the presenter from being
         * collected; a cleared reference yields null.
         */
        var presenter: WeakReference<InteractionCallback>?
        fun fetchOrganizationData(userName: String, password: String)
    }

    interface InteractionCallback {
        fun fetchDataSuccess(dataList: List<OrganizationData>)
        fun fetchDataFailed()
        fun startRefreshing()
        fun stopRefreshing()
    }

    interface Presention {
        var interaction: Interaction?
        var router: Router?
        var view: WeakReference<PresentionCallback>?
        fun itemDidTap(data: OrganizationData, isFromOrganizationView: Boolean)
        fun refreshItemDidTap(userName: String, password: String)

        /**
         * Has an empty default body, so implementers need not override it.
         */
        fun onCreate() {

        }
    }

    interface PresentionCallback {
        fun updateView(dataList: List<OrganizationData>)
        val presenter: Presention
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun showProgressView()
        fun dismissProgressView()
        fun showProjectView(data: OrganizationData, isFromOrganizationView: Boolean)
        fun showConnectErrorView()
    }
}
