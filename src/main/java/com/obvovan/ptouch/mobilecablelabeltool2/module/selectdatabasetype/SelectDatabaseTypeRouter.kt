/*
 * Wires the select-database-type screen's presenter, interactor and router together, then carries
 * out that screen's navigation and dialogs. assembleModule builds a new interactor and router,
 * links them to the presenter through weak references and registers the file-picker launcher.
 * reassembleModule keeps the existing pieces and only rebinds router and view to a new fragment
 * instance. Picking a database stores a callback and launches an open-document intent, and the
 * launcher's result handler hands the chosen Uri to that stored callback. The progress dialog is
 * kept in a field so dismissProgressView closes the one showProgressView created.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectdatabasetype

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelFragmentDirections
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelRouter
import java.lang.ref.WeakReference

internal class SelectDatabaseTypeRouter : SelectDatabaseTypeContracts.Router, FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null

    companion object {
        /**
         * If the presenter is not a SelectDatabaseTypePresenter, the run block is skipped and the
         * new interactor and router stay unlinked from it; the final registration then acts on
         * whatever router the presenter already holds.
         */
        fun assembleModule(fragment: SelectDatabaseTypeFragment) {
            val interactor = SelectDatabaseTypeInteractor()
            val router = SelectDatabaseTypeRouter()
            (fragment.presenter as? SelectDatabaseTypePresenter)?.run {
                this.interaction = interactor
                this.view = WeakReference(fragment)
                this.router = router
                interactor.presenter = WeakReference(this)
            }
            interactor.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            router.fragment = WeakReference(fragment)
            (fragment.presenter.router as? SelectDatabaseTypeRouter)?.registerLauncher(fragment)
        }

        /**
         * A launcher has to be registered again here because each launcher is tied to the fragment
         * it was registered on.
         */
        fun reassembleModule(fragment: SelectDatabaseTypeFragment) {
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference<SelectDatabaseTypeContracts.PresentionCallback>(fragment)
            (fragment.presenter.router as? SelectDatabaseTypeRouter)?.registerLauncher(fragment)
        }
    }

    override fun hideSelectDatabaseType() {
        fragment?.get()?.safePopBackStack()
    }

    /**
     * Holds only the latest picker callback, and each call to showDatabaseSelectPicker replaces
     * it.
     */
    private var selectPickerCallback: ((Uri) -> Unit)? = null
    override fun showDatabaseSelectPicker(callback: (uri: Uri) -> Unit) {
        selectPickerCallback = callback

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // The wildcard type combined with EXTRA_MIME_TYPES limits the document picker to the
            // listed MIME types.
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, EditLabelRouter.SUPPORTED_MIME_TYPES)
        }

        // If registration happened outside the CREATED state, launcher is null, nothing opens and
        // the callback is never called.
        launcher?.launch(intent)
    }

    override fun showImportDatabase(file: Uri) {
        val direction = EditLabelFragmentDirections.toImportDatabaseDialog(file, false)
        fragment?.get()?.safeNavigate(direction)
    }

    override fun showLoginFragment(organizationList: List<OrganizationData>?) {
        // A null list and an empty list both navigate with an empty array; showProjectView passes
        // one item, giving a one-element array.
        val direction = if (organizationList != null) {
            SelectDatabaseTypeFragmentDirections.toLoginFlukeFragment(organizationList.toTypedArray())
                ?: SelectDatabaseTypeFragmentDirections.toLoginFlukeFragment(emptyArray())
        } else {
            SelectDatabaseTypeFragmentDirections.toLoginFlukeFragment(emptyArray())
        }

        fragment?.get()?.safeNavigate(direction)
    }
    /**
     * Each showProgressView overwrites this reference, so dismissProgressView closes only the most
     * recently shown dialog.
     */
    private var progressDialog: AlertDialog? = null
    override fun showProgressView() {
        fragment?.get()?.run {
            context?.let { context ->
                val view = layoutInflater.inflate(R.layout.dialog_message_with_progressbar, null)
                progressDialog = AlertDialog.Builder(context)
                    .setView(view)
                    .create()
                progressDialog?.run {
                    // Touching outside does not close the dialog, so it stays until
                    // dismissProgressView runs.
                    setCanceledOnTouchOutside(false)
                    show()
                }
            }
        }
    }

    override fun dismissProgressView() {
        progressDialog?.dismiss()
    }

    /**
     * The OK button returns the user to the login screen with no organizations.
     */
    override fun showSignInFailedView() {
        fragment?.get()?.run {
            context?.let { context ->
                AlertDialog.Builder(context)
                    .setMessage(R.string.error_login_failed)
                    .setNegativeButton(R.string.ok) { _, _ ->
                        showLoginFragment(emptyList())
                    }
                    .create()
                    .show()
            }
        }
    }

    /**
     * Reuses the login route, passing the chosen organization as a one-element list.
     */
    override fun showProjectView(data: OrganizationData) {
        showLoginFragment(listOf(data))
    }

    private var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Only a RESULT_OK result that carries a data Uri reaches the callback; a cancelled picker
     * does nothing.
     */
    private fun registerLauncher(viewInstance: Fragment) {
        launcher = registerForActivityResult(viewInstance) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let { selectPickerCallback?.invoke(it) }
            }
        }
    }

    // Result launchers can only be registered while the fragment is in the CREATED state
    private fun registerForActivityResult(viewInstance: Fragment, callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent>? {
        // Any other lifecycle state returns null, which leaves launcher unset.
        return when (viewInstance.lifecycle.currentState) {
            Lifecycle.State.CREATED -> viewInstance.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
            else -> null
        }
    }
}
