/*
 * Builds the transfer module, connects its parts, and performs its navigation and result display.
 * assembleModule creates the interactor and router and links them to the fragment's presenter.
 * reassembleModule only points the surviving presenter and router at a recreated fragment. All
 * navigation goes through a weak fragment reference, so each action does nothing once the fragment
 * is gone.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.transferDatabase

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxprinter.PrintError
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.extension.FragmentExtension
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class TransferDatabaseRouter : TransferDatabaseContracts.Router, FragmentExtension {
    /* Set a weak reference of the fragment that this router is built for */
    override var fragment: WeakReference<Fragment>? = null

    companion object {
        /* Use this function to assemble all modules for this router */
        fun assembleModule(fragment: TransferDatabaseFragment) {
            val interaction = TransferDatabaseInteractor()
            val router = TransferDatabaseRouter()
            (fragment.presenter as? TransferDatabasePresenter)?.apply {
                this.interaction = interaction
                this.view = WeakReference(fragment)
                this.router = router
                interaction.presenter = WeakReference(this)
            }
            // The interactor's owner comes from the hosting activity and is set before the
            // interactor registers for object-select notifications.
            interaction.owner = EditLabelContracts.getLbxOwnerFrom(fragment.activity)
            interaction.registerObjectSelectNotification()
            router.fragment = WeakReference(fragment)
        }

        fun reassembleModule(fragment: TransferDatabaseFragment) {
            // Keeps the existing interactor and router and replaces only the weak fragment and
            // view references.
            fragment.presenter.router?.fragment = WeakReference(fragment)
            fragment.presenter.view = WeakReference(fragment)
        }
    }

    override fun dismiss() {
        fragment?.get()?.let { it.safePopBackStack() }
    }

    override fun showSelectPrinter() {
        fragment?.get()?.let {
            it.safeNavigate(TransferDatabaseFragmentDirections.toPrinterSelect())
        }
    }

    override fun showTransferResult(error: PrintError, isNonASCII: Boolean){
        // Nothing is shown when the fragment has been released or has no context.
        fragment?.get()?.context?.let {
            if(error == PrintError.NoError){
                BrApplication.instance.showToast(it.getString(R.string.TEXT_TRANSFER_END))
                dismiss()
            }else {
                var alertMessage = ""
                when( error ){
                    // A connection error always gets the power-off message, even when isNonASCII
                    // is true; in that case the title below is still added.
                    PrintError.ConnectError ->    { alertMessage = it.getString(R.string.e6015_printer_power_off) }
                    else ->{
                        alertMessage = if(isNonASCII){
                            it.getString(R.string.database_name_in_wrong_format)
                        } else {
                            it.getString(R.string.TEXT_TRANSFER_ERROR)
                        }
                    }
                }
                // The OK button has no listener, so it only closes the dialog.
                val alertDialog = AlertDialog.Builder(it)
                    .setMessage(alertMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                if(isNonASCII){
                    alertDialog.setTitle(it.getString(R.string.database_transfer_error))
                }
                alertDialog.show()
            }
        }
    }
}
