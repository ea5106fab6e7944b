/*
 * Shows the database list screen's dialogs and navigation, and reaches its host fragment only
 * through a weak reference, so the show and navigate methods do nothing once that fragment is
 * gone. A progress dialog is stored in a field between show and dismiss. A result launcher
 * registered during assembly passes a picked file Uri to a stored callback. The companion object
 * wires interactor, presenter and router together on first creation, and on recreation re-points
 * the references and registers a new launcher.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.databaselist

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class DatabaseListRouter : DatabaseListContracts.Router, FragmentExtension {
    override var fragment: WeakReference<Fragment>? = null

    private var progressDialog: AlertDialog? = null

    override fun showProgressView() {
        val context = fragment?.get()?.context ?: return
        val progressbarMessage =
            fragment?.get()?.layoutInflater?.inflate(R.layout.dialog_message_with_progressbar, null)
        // Only the most recently created dialog is stored, so dismissProgressView closes that one.
        progressDialog = AlertDialog.Builder(context).setView(progressbarMessage).create()
        // Touches outside the dialog do not close it, so it stays up until dismissProgressView is
        // called.
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.show()
    }

    override fun dismissProgressView() {
        progressDialog?.dismiss()
    }

    override fun showConnectErrorView() {
        val context = fragment?.get()?.context ?: return
        val message = R.string.error_download_failed
        val alertDialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton(R.string.cancel, null)
            .create()
        alertDialog.show()
    }

    override fun showImportDatabaseView(fileUri: Uri) {
        val navDirections = DatabaseListFragmentDirections.toImportDatabaseDialog(fileUri, false)
        fragment?.get()?.safeNavigate(navDirections)
    }

    override fun showDatabaseTransferView(databaseDataList: List<DatabaseData>) {
        // The list is turned into an array for the navigation argument, and the other two
        // arguments are passed as null.
        val navDirections = DatabaseListFragmentDirections.toTransferCsv(databaseDataList.toTypedArray(), null, null)
        fragment?.get()?.safeNavigate(navDirections)
    }

    override fun showImportDatabaseFailedView() {
        fragment?.get()?.context?.let{
            val builder = AlertDialog.Builder(it)
            val alertDialog = builder
                .setMessage(R.string.e1101_database_import_failed)
                .setNegativeButton(R.string.cancel, null)
                .create()
            alertDialog.show()
        }
    }

    private var launcher: ActivityResultLauncher<Intent>? = null
    private var selectPickerCallback: ((Uri) -> Unit)? = null

    private fun registerLauncher(fragment: Fragment) {
        launcher = registerForActivityResult(fragment)
    }

    private fun registerForActivityResult(fragment: Fragment): ActivityResultLauncher<Intent>? {
        // Registration happens only when the lifecycle state is exactly CREATED; in any other
        // state this returns null, launcher becomes null, and no picker result can arrive.
        return if (fragment.lifecycle.currentState == Lifecycle.State.CREATED) {
            val contract = ActivityResultContracts.StartActivityForResult()
            // The callback is read when the result arrives, not at registration. Whichever
            // callback is stored at that moment gets the Uri, and the result is dropped unless it
            // is RESULT_OK with a non-null data Uri.
            fragment.registerForActivityResult(contract) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.data?.let { uri ->
                        // 選択された項目を取得した際の処理
                        // (ピッカーで選択されたファイルのuri)
                        selectPickerCallback?.invoke(uri)
                    }
                }
            }
        } else {
            null
        }
    }

    companion object {
        /**
         * If the presenter is not a DatabaseListPresenter, the presenter wiring is skipped, but
         * the interactor owner and the router's fragment are still set.
         */
        fun assembleModule(fragment: DatabaseListFragment) {
            val interactor = DatabaseListInteractor()
            val router = DatabaseListRouter()

            val presenter = fragment.presenter as? DatabaseListPresenter
            presenter?.apply {
                this.interaction = interactor
                this.view = WeakReference(fragment)
                this.router = router
                interactor.presenter = WeakReference(this)
            }

            interactor.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            router.fragment = WeakReference(fragment)

            (fragment.presenter.router as? DatabaseListRouter)?.apply {
                // The router is read back from the presenter, not from the local variable, so
                // registration uses whatever router the presenter holds.
                registerLauncher(fragment)
            }
        }

        /**
         * After recreation the existing presenter, router and interactor are kept. Only the weak
         * references are pointed at the new fragment, and a launcher is registered for it.
         */
        fun reassembleModule(fragment: DatabaseListFragment) {
            fragment.presenter.router?.let { router ->
                router.fragment = WeakReference(fragment)
            }
            fragment.presenter.view = WeakReference(fragment)
            (fragment.presenter.router as? DatabaseListRouter)?.apply {
                registerLauncher(fragment)
            }
        }
    }
}
