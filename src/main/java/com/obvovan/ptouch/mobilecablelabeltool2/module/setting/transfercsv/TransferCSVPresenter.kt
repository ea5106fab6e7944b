/*
 * Relays calls between the view, interactor and router of the CSV transfer screen. onCreate hands
 * the shared URIs to the interactor, and the names it loads go to the view. A tap on transfer asks
 * the interactor for file paths, which go to the router to open the transfer dialog. Each call
 * does nothing while its collaborator is unset.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.transfercsv

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

class TransferCSVPresenter : ViewModel(),
  TransferCSVContracts.Presention,
  TransferCSVContracts.InteractionCallback {
  override var interaction: TransferCSVContracts.Interaction? = null
  override var router: TransferCSVContracts.Router? = null
  override var view: WeakReference<TransferCSVContracts.PresentionCallback>? = null

  override fun onCreate(context: Context, uris: Array<Uri>) {
    interaction?.setup(context, uris)
  }

  override fun transferCSVFileListDidLoad(files: List<String>) {
    view?.get()?.updateCSVFileList(files)
  }

  override fun transferButtonDidTap() {
    interaction?.createTransferFilePathList()
  }

  override fun transferCSVFilePathListDidCreate(pathList: Array<String>) {
    router?.showTransferDialog(pathList)
  }
}
