/*
 * Wires the select-printer screen's presenter, interactor and router together and carries out that
 * screen's dialogs and navigation. assembleModule builds a fresh interactor and router and links
 * them to the fragment's presenter. reassembleModule only points the existing presenter and router
 * at a recreated fragment. The router holds its fragment weakly, so each method first resolves it
 * and does nothing once it is gone. Ending the screen either records launch flags and finishes a
 * StartUpActivity, or pops the back stack.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel.dialog.ErrorDialogFragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.startup.StartUpActivity
import java.lang.ref.WeakReference

class SelectPrinterRouter: SelectPrinterContracts.Router,
    FragmentExtension {

    override var fragment: WeakReference<Fragment>? = null

    companion object {
        fun assembleModule(fragment: SelectPrinterFragment) {
            // create submodule
            val interaction = SelectPrinterInteractor()
            val router = SelectPrinterRouter()

            // pass submodule
            (fragment.presenter as? SelectPrinterPresenter)?.apply {
                this.interaction = interaction
                this.view = WeakReference(fragment)
                this.router = router
                // The interactor refers back to the presenter weakly, so the presenter-interactor
                // pair forms no strong cycle.
                interaction.presenter = WeakReference(this)
            }
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: SelectPrinterFragment) {
            // Only the fragment references are replaced; the existing interactor and router
            // objects are kept, so whatever they hold survives fragment recreation.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }

    override fun showPasswordInputDialog(callback: (String) -> Unit, cancelCallBack: () -> Unit) {

        PasswordInputDialog()
            .apply {
                listener = object : PasswordInputDialog.DialogListener {
                    override fun onConnectClick(password: String) {
                        callback(password)
                    }

                    override fun onCancel() {
                        cancelCallBack()
                    }
                }
            }.apply {
                // If the fragment has been collected, the dialog is built but never shown, and
                // neither callback fires.
                fragment?.get()?.childFragmentManager?.let { show(it, "PasswordInputDialog") }
            }
    }

    override fun showConnectionFailMessage() {
        // A missing fragment yields null, which is not RESUMED, so this also returns without
        // showing anything.
        if (fragment?.get()?.lifecycle?.currentState != Lifecycle.State.RESUMED) return
        val message = BrApplication.instance.getString(R.string.not_connect)
        val buttonText = BrApplication.instance.getString(R.string.ok)
        val dialog = ErrorDialogFragment.newInstance(message, buttonText)

        fragment?.get()?.childFragmentManager?.let {
            dialog.show(it, "PasswordInputDialog")
        }
    }

    override fun showManuallySelectView() {
        fragment?.get()?.run {
            safeNavigate(
                SelectPrinterFragmentDirections.fromPrinterSelectToManuallyPrinterSelect())
        }
    }

    override fun endFragment() {
        fragment?.get()?.run {
            // This return is non-local from the inline run block and leaves endFragment entirely.
            if (lifecycle.currentState != Lifecycle.State.RESUMED) return

            parentFragmentManager ?: return
            // Fragment transactions after the state is saved throw IllegalStateException, so
            // ending is skipped rather than attempted.
            if (parentFragmentManager.isStateSaved) return

            if (activity is StartUpActivity) {
                // Both flags are written before finishing, so the start-up flow records first
                // launch and the welcome page as done.
                AppPreferences.AppInfo.FirstLaunch.value = false
                AppPreferences.AppInfo.WelcomePageIsShown.value = true
                activity?.finish()
            } else {
                safePopBackStack()
            }
        }
    }

}
