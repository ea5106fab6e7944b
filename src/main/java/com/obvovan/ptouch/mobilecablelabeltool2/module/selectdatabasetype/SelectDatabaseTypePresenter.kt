/*
 * Handles the button taps of the database type screen and decides where to navigate. Work goes to
 * the interaction and screen changes go to the router; both are optional, and each call is skipped
 * when they are null. A local file pick logs an import event chosen by the file's extension, then
 * closes this screen and opens the import with that file. Network import either signs in silently
 * with saved credentials, showing progress until stopLogin, or opens the login screen.
 * signInWithResult then picks the next screen from the organization count.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectdatabasetype

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.bolap.ImportCsvFileEventInfo
import com.obvovan.ptouch.bolap.ImportExcelFileEventInfo
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.extension.originalFileName
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase.ImportDatabaseInteractor
import java.lang.ref.WeakReference

class SelectDatabaseTypePresenter : ViewModel(), SelectDatabaseTypeContracts.Presention, SelectDatabaseTypeContracts.InteractionCallback {

  override var view: WeakReference<SelectDatabaseTypeContracts.PresentionCallback>? = null

  override var interaction: SelectDatabaseTypeContracts.Interaction? = null

  override var router: SelectDatabaseTypeContracts.Router? = null

  override fun onCreate() {
    interaction?.setup()
  }

  override fun selectFileButtonDidTap() {
    router?.showDatabaseSelectPicker { file ->
      val ext = file.originalFileName(BrApplication.instance).substringAfterLast('.').lowercase()
      // Any other extension counts as an Excel import. This includes a name without a dot, since
      // substringAfterLast returns the whole string when no '.' exists. For example, "a.csv" gives
      // "csv".
      if (ext != ImportDatabaseInteractor.cachePath.extension) {
        EventLogger.storeImportExcelEvent(
            with(BolapEventInfoSendable) { AppPreferences.Printer.extractDeviceEventInfo() },
            ImportExcelFileEventInfo(1))
      } else {
        EventLogger.storeImportCsvEvent(
            with(BolapEventInfoSendable) { AppPreferences.Printer.extractDeviceEventInfo() },
            ImportCsvFileEventInfo(1))
      }

      router?.hideSelectDatabaseType()
      router?.showImportDatabase(file)
    }
  }

  override fun blankFileButtonDidTap() {
    interaction?.createEmptyDatabase()
    router?.hideSelectDatabaseType()
  }

  override fun importNetworkFileButtonDidTap() {
    // Silent sign-in needs all three checks: keep-signed-in is set, the stored user name is not
    // empty, and the stored signed-in flag is true. If any check fails, the login screen opens
    // with no organizations.
    if (AppPreferences.AppInfo.KeepFlukeNetworksSignIn.value
        && AppPreferences.AppInfo.UserName.value.isNotEmpty()
        && AppPreferences.AppInfo.IsSignIn.value) {
      router?.showProgressView()
      interaction?.login()
    } else {
      router?.showLoginFragment(emptyList())
    }
  }

  override fun signInWithResult(isSuccess: Boolean, organizationList: List<OrganizationData>?) {
    if (isSuccess) {
      // For example, one organization goes straight to its project, and three open the login
      // screen with that list. An empty list also opens the login screen, and a null list counts
      // as a failure.
      when {
        organizationList?.size == 1 -> router?.showProjectView(organizationList.first())
        organizationList != null -> router?.showLoginFragment(organizationList)
        else -> router?.showSignInFailedView()
      }
    } else {
      router?.showSignInFailedView()
    }
  }

  override fun stopLogin() {
    router?.dismissProgressView()
  }
}
