/*
 * Shows the firmware update outcome in a dialog and wires the update module's presenter,
 * interactor and router to a fragment. assembleModule creates and links these parts, while
 * reassembleModule only points the existing ones at a new fragment. The fragment and presenter
 * back-links are WeakReferences, so once the fragment is gone the dialog is simply skipped.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.firmupdate

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxprinter.PrintError
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import java.lang.ref.WeakReference

class FirmUpdateRouter : FirmUpdateContracts.Router, FragmentExtension {
    override var fragment: WeakReference<Fragment>?=null

    // error dialog
    override fun showErrorDialog(
        error: PrintError, onErrorDialogDismiss: (() -> Unit)?
    ) {
        // Both a live fragment and an attached context are needed; without either, no dialog
        // appears and the callback is never called.
        fragment?.get()?.context?.let { context ->
            val errDisplay: String = when (error) {
                PrintError.NoError -> {
                    context.getString(R.string.firm_updated_completed)
                }
                PrintError.LowBattery -> {
                    context.getString(R.string.error_battery_weak_charge)
                }
                PrintError.ConnectError -> {
                    context.getString(R.string.e6015_printer_power_off)
                }
                else -> {
                    context.getString(R.string.error_firm_update_failed)
                }
            }
            AlertDialog.Builder(context)
                .setMessage(errDisplay)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (error == PrintError.NoError) {
                        onErrorDialogDismiss?.invoke()
                    }
                }.apply {
                    this.create()
                    this.show()
                }
        }
    }

    companion object {
        fun assembleModule(fragment: FirmUpdateFragment) {
            val interactor = FirmUpdateInteractor()
            val router = FirmUpdateRouter()
            (fragment.presenter as? FirmUpdatePresenter)?.let { presenter ->
                presenter.interaction = interactor
                presenter.view = WeakReference(fragment)
                presenter.router = router
                interactor.presenter = WeakReference(presenter)
            }
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: FirmUpdateFragment) {
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }
}
