/*
 * Navigates from the CSV transfer screen to the transfer dialog and wires the module together.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.transfercsv

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import java.lang.ref.WeakReference

class TransferCSVRouter : TransferCSVContracts.Router, FragmentExtension {
  override var fragment: WeakReference<Fragment>? = null

  override fun showTransferDialog(pathList: Array<String>) {
    // Only the path list is sent; the database list and the single database path are left null.
    val direction = TransferCSVFragmentDirections.toTransferCsv(
      null, null, pathList
    )

    fragment?.get()?.safeNavigate(direction)
  }

  companion object {
    /**
     * Creates the interactor and router and links them to the fragment's presenter, but only when
     * that presenter is a TransferCSVPresenter. The router gets the fragment either way.
     */
    fun assembleModule(fragment: TransferCSVFragment) {
      val interactor = TransferCSVInteractor()
      val router = TransferCSVRouter()
      (fragment.presenter as? TransferCSVPresenter)?.let {
        it.interaction = interactor
        it.view = WeakReference(fragment)
        it.router = router

        interactor.presenter = WeakReference(it)
      }
      router.fragment = WeakReference(fragment)
    }

    fun reassembleModule(fragment: TransferCSVFragment) {
      // After fragment recreation, this only repoints the existing presenter's router and view at
      // the new fragment, so the interactor and its copied files are kept.
      fragment.presenter.router?.fragment = WeakReference(fragment)
      fragment.presenter.view = WeakReference(fragment)
    }
  }
}
