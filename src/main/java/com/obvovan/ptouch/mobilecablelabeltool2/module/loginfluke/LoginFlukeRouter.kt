/*
 * Routes the Fluke sign-in screen to its dialogs and next destinations, and wires the screen's
 * presenter, interactor and router together. assembleModule builds a new interactor and router,
 * links them through the presenter with weak references back to the fragment, and registers an
 * activity-result launcher. reassembleModule only points the existing router and presenter at a
 * new fragment instance. Each UI method reaches the fragment through the weak reference, so it
 * does nothing once the fragment is gone. The progress dialog is kept in a field so that
 * dismissProgressView can close the dialog that showProgressView opened.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.loginfluke

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager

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

class LoginFlukeRouter : LoginFlukeContracts.Router, FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null

    private var selectPickerCallback: ((uri: Uri) -> Unit)? = null
    private var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Holds only the most recently shown progress dialog. A second showProgressView call replaces
     * the reference, so dismissProgressView then closes only the newer dialog.
     */
    private var progressDialog: AlertDialog? = null

    override fun showSignInFailedView() {
        fragment?.get()?.context?.let {
            val alertDialog = AlertDialog.Builder(it)
                    .setMessage(R.string.error_login_failed)
                    .setNegativeButton(R.string.ok, null)
                    .create()
            alertDialog.show()
        }
    }

    override fun showOrganizationView(organizationList: List<OrganizationData>?, userName: String, password: String) {
        // A null list skips navigation entirely. Otherwise the list is passed to the destination
        // as an array.
        organizationList?.let {
            LoginFlukeFragmentDirections.toOrganizationFragment(it.toTypedArray(), userName, password)
                    .let { directions ->
                        fragment?.get()?.let { target -> target.safeNavigate(directions) }
                    }
        }
    }

    override fun showProjectView(data: OrganizationData, userName: String, password: String) {
        // Reuses the organization destination, passing a one-element array that holds the given
        // organization.
        LoginFlukeFragmentDirections.toOrganizationFragment(arrayOf(data), userName, password)
                .let { directions ->
                    fragment?.get()?.let { target -> target.safeNavigate(directions) }
                }
    }


    override fun showProgressView() {
        // Hides the soft keyboard before the dialog covers the form.
        hideKeyboard()
        fragment?.get()?.context?.let {
            val view = fragment?.get()?.layoutInflater?.inflate(R.layout.dialog_message_with_progressbar, null)
            progressDialog = AlertDialog.Builder(it)
                    .setView(view)
                    .create()
            // Touches outside the dialog do not close it, so it stays until dismissProgressView is
            // called.
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.show()
        }
    }

    override fun dismissProgressView() {
        progressDialog?.dismiss()
    }

    private fun registerLauncher(fragment: Fragment) {
        launcher = registerForActivityResult(fragment)
    }

    private fun hideKeyboard() {
        fragment?.get()?.context?.let { context ->
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(fragment?.get()?.view?.windowToken, 0)
        }
    }

    /**
     * Registers a launcher for an activity result; only possible while the fragment is in the CREATED state.
     * A returned Uri is handed to [selectPickerCallback].
     **/
    private fun registerForActivityResult(fragment: Fragment?): ActivityResultLauncher<Intent>? {
        if (fragment?.lifecycle?.currentState != Lifecycle.State.CREATED)
            return null

        return fragment?.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only an OK result that carries a data Uri reaches the callback. Cancelled
                // results and results without a Uri are dropped.
                result.data?.data?.let {
                    selectPickerCallback?.invoke(it)
                }
            }
        }
    }

    companion object {
        fun assembleModule(fragment: LoginFlukeFragment) {
            val interactor = LoginFlukeInteractor()
            val router = LoginFlukeRouter()

            (fragment.presenter as? LoginFlukePresenter)?.let {

                it.interaction = interactor
                it.view = WeakReference(fragment)
                it.router = router

                interactor.presenter = WeakReference(it)

            }

            // The interactor's owner comes from the hosting activity and is set even when the
            // presenter cast above fails.
            interactor.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)

            router.fragment = WeakReference(fragment)

            (fragment.presenter.router as? LoginFlukeRouter)?.registerLauncher(fragment)
        }

        fun reassembleModule(fragment: LoginFlukeFragment) {
            // The existing presenter, interactor and router are kept; only their weak links to the
            // fragment are replaced.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
            (fragment.presenter.router as? LoginFlukeRouter)?.registerLauncher(fragment)
        }
    }
}
