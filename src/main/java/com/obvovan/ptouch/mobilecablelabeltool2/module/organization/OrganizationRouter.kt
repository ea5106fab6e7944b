/*
 * Handles dialogs and navigation for the organization screen, and reaches its fragment only
 * through a weak reference. assembleModule builds a new interactor and router and wires them into
 * the fragment's presenter. The presenter gets a weak reference to the fragment, and the
 * interactor gets a weak reference back to the presenter. reassembleModule keeps the existing
 * presenter and router and only repoints their fragment references, for when the fragment is
 * recreated. Both methods then register an activity-result launcher. Its result reaches
 * selectPickerCallback only for RESULT_OK with a non-null data URI.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.organization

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
import com.obvovan.ptouch.mobilecablelabeltool2.model.OrganizationData
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class OrganizationRouter: OrganizationContracts.Router, FragmentExtension {
    /**
     * Every UI method below goes through this reference. Once it is cleared or collected, they
     * silently do nothing.
     */
    override var fragment: WeakReference<Fragment>? = null
    /**
     * Only the most recently shown progress dialog is kept, so dismissProgressView closes that
     * one.
     */
    private var progressDialog: AlertDialog? = null
    private var launcher: ActivityResultLauncher<Intent>? = null
    private var selectPickerCallback: ((Uri) -> (Unit))? = null

    override fun showProgressView() {
        fragment?.get()?.apply {
            this.context?.let {
                // If the fragment or its context is null, nothing is inflated and progressDialog
                // keeps its previous value.
                val view = fragment?.get()?.layoutInflater?.inflate(R.layout.dialog_message_with_progressbar, null)
                progressDialog = AlertDialog.Builder(it)
                    .setView(view)
                    .create()
                // Touches outside the dialog do not close it, so the caller has to end it with
                // dismissProgressView.
                progressDialog?.setCanceledOnTouchOutside(false)
                progressDialog?.show()
            }
        }
    }

    override fun dismissProgressView() {
        // The safe call makes this a no-op when no progress dialog has been created yet.
        progressDialog?.dismiss()
    }

    override fun showConnectErrorView() {
        fragment?.get()?.apply {
            this.context?.let {
                // The only button has a null listener, so tapping Cancel just closes the dialog.
                AlertDialog.Builder(it)
                    .setMessage(R.string.error_download_failed)
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show()
            }
        }

    }

    override fun showProjectView(data: OrganizationData, isFromOrganizationView: Boolean) {
        // The generated direction carries the flag and the selected organization as arguments to
        // the project screen.
        val direction = OrganizationFragmentDirections.toProjectFragment(isFromOrganizationView, data)
        fragment?.get()?.safeNavigate(direction)
    }

    private fun registerLauncher(fragment: Fragment) {
        launcher = registerForActivityResult(fragment)
    }

    // Activity result launchers can only be registered while the fragment is in the CREATED state
    private fun registerForActivityResult(fragment: Fragment?): ActivityResultLauncher<Intent>? {
        // A null fragment gives a null state, which falls through to the null branch.
        val currentState = fragment?.lifecycle?.currentState

        // Only the exact CREATED state registers. INITIALIZED, STARTED and RESUMED all return
        // null.
        return if (currentState == Lifecycle.State.CREATED) {
            fragment?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    if (data != null) {
                        // A result without a URI leaves the lambda early, so the callback is not
                        // invoked.
                        val uri = data.data ?: return@registerForActivityResult
                        selectPickerCallback?.invoke(uri)
                    }
                }
            }
        } else {
            null
        }
    }

    companion object {
        fun assembleModule(fragment: OrganizationFragment) {
            val interaction = OrganizationInteractor()
            val router = OrganizationRouter()
            // If the presenter is not an OrganizationPresenter, this wiring block is skipped, but
            // the owner and the router's fragment are still set below.
            val presenter = fragment.presenter as? OrganizationPresenter
            presenter?.apply {
                this.interaction = interaction
                this.view = WeakReference(fragment)
                this.router = router
                interaction.presenter = WeakReference(this)
            }

            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            router.fragment = WeakReference(fragment)
            (fragment.presenter.router as? OrganizationRouter)?.registerLauncher(fragment)
        }

        fun reassembleModule(fragment: OrganizationFragment) {
            // The presenter and its interactor survive recreation, so only the weak fragment
            // references are replaced.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
            (fragment.presenter.router as? OrganizationRouter)?.registerLauncher(fragment)
        }
    }
}
