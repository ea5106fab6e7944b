package com.obvovan.ptouch.mobilecablelabeltool2.module.databaselist

import android.net.Uri
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.Common
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData
import com.obvovan.ptouch.mobilecablelabeltool2.model.HttpRequest
import com.obvovan.ptouch.mobilecablelabeltool2.model.ProjectData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.io.File
import java.lang.ref.WeakReference

/**
 * The interaction of database list that implements [DatabaseListContracts.Interaction] to handle requests from [DatabaseListPresenter] via weakref [DatabaseListInteractor.presenter].
 */
class DatabaseListInteractor : DatabaseListContracts.Interaction,
    EditLabelContracts.LbxInteractionChild {

  /**
   * The weakref to [DatabaseListPresenter].
   */
  override var presenter:
      WeakReference<DatabaseListContracts.InteractionCallback>? = null

  /**
   * The weakref to the lbx interaction owner
   */
  override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null

  /**
   * Non-null while a cable ID request is in flight. It acts as the guard against overlapping
   * fetches.
   */
  private var authTask: HttpRequest? = null
  private val databaseListCallbacks: HttpRequest.CableIdCallbacks =
      object : HttpRequest.CableIdCallbacks {

        override fun getCableIDSuccessWithDataArray(cableIdList: List<DatabaseData>, isTaskPending: Boolean) {
          presenter?.get()?.stopRefreshing()
          // Clearing the task lets the next fetchDatabaseListData call start a new request.
          authTask = null
          presenter?.get()?.fetchDataSuccess(cableIdList)
        }

        override fun getCableIDFailureWithError(
          error: Exception?, statusCode: Int,
          isTaskPending: Boolean
        ) {
          presenter?.get()?.stopRefreshing()
          authTask = null
          // The presenter also empties the list on failure, so stale entries are not shown.
          presenter?.get()?.fetchDataFailed()
        }
      }

  override fun fetchDatabaseListData(data: ProjectData, userId: String, token: String) {
    // Only one request runs at a time. Repeated refresh taps while one is pending send nothing
    // new.
    if (authTask != null) {
      return
    }

    // The request is sent only when the project has an id.
    val projectId = data.projectId ?: return

    // Shown only for a request that is sent; its callback dismisses it.
    presenter?.get()?.startRefreshing()

    authTask = HttpRequest(BrApplication.instance.applicationContext)
    authTask?.getCableIDs(databaseListCallbacks, userId, token, projectId)
  }

  /**
   * This function will try write database in [DatabaseData.labelSets] to csv file with [Common.writeCableIdCsvFile]. If success notify [DatabaseListPresenter] with the URI of the saved file to import the database
   */
  override fun createCSVFile(data: DatabaseData) {
    // A null description gives a file name of just the extension.
    val fileName = "${data.description.orEmpty()}.csv"
    // you are wrong if you think that cableIds is always not empty. cause this got from remote server. Sometimes is empty
    if ((data.labelSets?.size ?: 0) == 0) {
      presenter?.get()?.importFileFailed() // we just show error msg for import failed
      return
    }
    val csvFilePath = Common.writeCableIdCsvFile(fileName, data)
    // A null path from writeCableIdCsvFile is reported as an import failure.
    csvFilePath?.let { presenter?.get()?.fileDidSaved(Uri.fromFile(File(it))) }
        ?: presenter?.get()?.importFileFailed()
  }
}
