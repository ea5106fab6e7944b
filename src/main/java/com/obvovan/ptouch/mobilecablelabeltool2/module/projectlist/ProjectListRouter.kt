/*
 * Drives the project-list screen's UI side effects through a weakly held fragment: a progress
 * dialog that a tap outside won't close, a download-failure alert, and navigation to the database
 * screen. The companion object wires a new module by creating the interactor and router and
 * linking them to the fragment's presenter. For a recreated fragment it instead points the
 * existing presenter and router at the new fragment. Both paths then try to register an
 * activity-result launcher, and any RESULT_OK result that carries a data URI goes to
 * selectPickerCallback.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.projectlist

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.ProjectData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class ProjectListRouter : ProjectListContracts.Router, FragmentExtension {
    override var fragment: WeakReference<Fragment>? = null
    private var progressDialog: AlertDialog? = null

    override fun showProgressView() {
        // Returns without showing anything when the fragment is gone or detached, since the dialog
        // needs a context.
        val context = this.fragment?.get()?.context ?: return
        val dialogView = this.fragment?.get()?.layoutInflater?.inflate(R.layout.dialog_message_with_progressbar, null)

        // Each call builds a new dialog and overwrites this field, so dismissProgressView acts on
        // the one created most recently.
        this.progressDialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()

        // A tap outside leaves the dialog up; it stays until dismissProgressView or a back press.
        if (progressDialog != null) { progressDialog?.setCanceledOnTouchOutside(false) }

        progressDialog?.show()
    }

    override fun dismissProgressView() {
        // Does nothing if no progress dialog has been built yet.
        progressDialog?.dismiss()
    }

    override fun showConnectErrorView() {
        val context = fragment?.get()?.context ?: return
        // The cancel button has no listener, so tapping it only closes the alert.
        val alertDialog = AlertDialog.Builder(context)
            .setMessage(R.string.error_download_failed)
            .setNegativeButton(R.string.cancel, null)
            .create()
        alertDialog.show()
    }

    override fun showDatabaseListView(data: ProjectData, userId: String, token: String) {
        val directions =
            ProjectListFragmentDirections.toDatabaseFragment(
                data, userId, token
            )
        // If the fragment has been collected, the navigation is skipped without any message.
        fragment?.get()?.let {
            it.safeNavigate(directions)
        }
    }

    private var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Receives the URI from a successful activity result; while it is null, results are dropped.
     */
    private var selectPickerCallback: ((android.net.Uri) -> Unit)? = null

    companion object {
        fun assembleModule(fragment: ProjectListFragment) {
            val interactor = ProjectListInteractor()
            val router = ProjectListRouter()
            val presenter = fragment.presenter as? ProjectListPresenter
            // Wiring happens only when the presenter is a ProjectListPresenter; otherwise its
            // router is not replaced here, and the launcher registration below uses whatever
            // router it already has.
            presenter?.let {
                it.interaction = interactor
                it.view = WeakReference(fragment)
                it.router = router
                // The interactor holds the presenter weakly, so it never keeps the presenter alive
                // on its own.
                interactor.presenter = WeakReference(it)
            }
            interactor.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            router.fragment = WeakReference(fragment)
            (fragment.presenter.router as? ProjectListRouter)?.registerLauncher(fragment)
        }

        /**
         * Keeps the existing presenter, interactor and router, points their weak fragment
         * references at the new fragment, and registers a launcher on it.
         */
        fun reassembleModule(fragment: ProjectListFragment) {
            (fragment.presenter.router)?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
            (fragment.presenter.router as? ProjectListRouter)?.registerLauncher(fragment)
        }
    }

    private fun registerLauncher(fragment: Fragment) {
        launcher = registerForActivityResult(fragment)
    }

    private fun registerForActivityResult(fragment: Fragment): ActivityResultLauncher<Intent>? {
        val lifecycle = fragment.lifecycle
        // AndroidX rejects registration once a fragment is STARTED, and this check is stricter:
        // only the exact CREATED state is accepted. In any other state, INITIALIZED included,
        // launcher becomes null.
        if (lifecycle.currentState != Lifecycle.State.CREATED) {
            return null
        }
        return fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val uri = result.data?.data
                if (uri != null) {
                    selectPickerCallback?.invoke(uri)
                }
            }
        }
    }

}
