/*
 * Relays taps from the database list view to the interaction or router, and turns interaction
 * callbacks into router navigation and view updates. The view, interaction and router are assigned
 * from outside; while one is null its calls are skipped, and the view is held only weakly.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.databaselist

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData
import com.obvovan.ptouch.mobilecablelabeltool2.model.ProjectData
import java.lang.ref.WeakReference

/**
 * @see DatabaseListContracts
 */
class DatabaseListPresenter : ViewModel(),
    DatabaseListContracts.Presention,
    DatabaseListContracts.InteractionCallback {

  /**
   * The weakref to the view
   */
  override var view: WeakReference<DatabaseListContracts.PresentionCallback>? = null

  override var interaction: DatabaseListContracts.Interaction? = null

  override var router: DatabaseListContracts.Router? = null

  /**
   * Results come back through fetchDataSuccess or fetchDataFailed, bracketed by startRefreshing
   * and stopRefreshing.
   */
  override fun refreshItemDidTap(data: ProjectData, userId: String, token: String) {
    interaction?.fetchDatabaseListData(data, userId, token)
  }

  /**
   * A saved CSV comes back as fileDidSaved, which opens the import view.
   */
  override fun itemDidTap(data: DatabaseData) {
    interaction?.createCSVFile(data)
  }

  override fun transferButtonDidTap(dataList: List<DatabaseData>) {
    router?.showDatabaseTransferView(dataList)
  }

  override fun startRefreshing() {
    router?.showProgressView()
  }

  override fun stopRefreshing() {
    router?.dismissProgressView()
  }

  /**
   * After the error view is shown, the list is cleared by passing an empty list.
   */
  override fun fetchDataFailed() {
    router?.showConnectErrorView()
    view?.get()?.updateView(emptyList())
  }

  override fun fetchDataSuccess(dataList: List<DatabaseData>) {
    view?.get()?.updateView(dataList)
  }

  override fun importFileFailed() {
    router?.showImportDatabaseFailedView()
  }

  override fun fileDidSaved(fileUri: Uri) {
    router?.showImportDatabaseView(fileUri)
  }
}
