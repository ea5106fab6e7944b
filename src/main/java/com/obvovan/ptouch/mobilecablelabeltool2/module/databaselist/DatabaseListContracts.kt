/*
 * Declares the roles of the database list screen and how they reach each other: a view callback, a
 * presenter, an interaction, an interaction callback and a router. The presenter holds the
 * interaction and router directly but the view only weakly. The interaction holds its callback
 * weakly, and the router holds its fragment weakly. Results from the interaction, such as fetched
 * data, saved file URIs and failures, come back through InteractionCallback.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.databaselist

import android.net.Uri

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData
import com.obvovan.ptouch.mobilecablelabeltool2.model.ProjectData

import java.lang.ref.WeakReference

class DatabaseListContracts {

    /**
     * Implemented by the view side. updateView receives the DatabaseData list to display.
     */
    interface PresentionCallback {
        val presenter: Presention

        fun updateView(dataList: List<DatabaseData>)
    }

    interface Presention {
        var interaction: DatabaseListContracts.Interaction?
        var router: DatabaseListContracts.Router?
        var view: WeakReference<DatabaseListContracts.PresentionCallback>?

        fun itemDidTap(data: DatabaseData)
        fun refreshItemDidTap(data: ProjectData, userId: String, token: String)
        /**
         * Has an empty default body, so implementers may leave it out.
         */
        fun onCreate() {}

        fun transferButtonDidTap(dataList: List<DatabaseData>)
    }

    interface Interaction {
        /**
         * A weak back-reference, so the interaction does not keep its callback alive.
         */
        var presenter: WeakReference<DatabaseListContracts.InteractionCallback>?
        fun fetchDatabaseListData(data: ProjectData, userId: String, token: String)
        fun createCSVFile(data: DatabaseData)
    }

    /**
     * Receives the outcome of the fetch and file work started through Interaction.
     */
    interface InteractionCallback {
        fun stopRefreshing()
        fun startRefreshing()
        fun fetchDataSuccess(dataList: List<DatabaseData>)
        fun fetchDataFailed()

        fun fileDidSaved(fileUri: Uri)
        fun importFileFailed()
    }

    interface Router {
        /**
         * Held weakly, so the router does not keep a destroyed fragment alive.
         */
        var fragment: WeakReference<Fragment>?
        fun showConnectErrorView()
        fun showProgressView()
        fun showDatabaseTransferView(databaseDataList: List<DatabaseData>)
        fun showImportDatabaseView(fileUri: Uri)
        fun showImportDatabaseFailedView()

        fun dismissProgressView()
    }
}
