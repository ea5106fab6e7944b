/*
 * Relays calls as a ViewModel between the fragment, the interactor and the router. The view is
 * held weakly, and any unset field makes the matching call silently do nothing.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.firmupdate

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.lbxprinter.PrintError
import java.lang.ref.WeakReference

class FirmUpdatePresenter: ViewModel(), FirmUpdateContracts.Presention, FirmUpdateContracts.InteractionCallback {
    override var view: WeakReference<FirmUpdateContracts.PresentionCallback>? = null
    override var interaction: FirmUpdateContracts.Interaction? = null
    override var router: FirmUpdateContracts.Router? = null

    override fun onCreate() {
        super.onCreate()
        interaction?.setup()
    }

    override fun updateButtonDidTap() {
        interaction?.updateFirm()
    }

    /**
     * The view is updated first; only CommunicationError also raises a ConnectError dialog, with
     * no follow-up callback.
     */
    override fun firmCheckDidEnd(type: FirmCheckType) {
        view?.get()?.updateFirmCheckResultView(type)
        if (type == FirmCheckType.CommunicationError) {
            router?.showErrorDialog(PrintError.ConnectError, null)
        }
    }

    /**
     * updateView(false) runs at once to close the progress dialog; updateView(true) runs only if
     * the router invokes the dialog callback.
     */
    override fun firmUpdateDidEnd(error: PrintError) {
        router?.showErrorDialog(error) {
            view?.get()?.updateView(true)
        }
        view?.get()?.updateView( false)
    }

}
