/*
 * Runs the printer selection screen as a ViewModel. It passes user events from the view on to the
 * interaction or the router. Interaction results come back through the callback methods, which
 * either update the view or leave the screen. Every collaborator is nullable, so any call made
 * before it is set is skipped.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

class SelectPrinterPresenter : ViewModel(),
        SelectPrinterContracts.Presention,
        SelectPrinterContracts.InteractionCallback {

    override var router: SelectPrinterContracts.Router? = null
    override var view: WeakReference<SelectPrinterContracts.PresentionCallback>? = null
    override var interaction: SelectPrinterContracts.Interaction? = null

    override fun onPermissionConfirmed() {
        interaction?.startSearch()
    }

    override fun refreshButtonDidTap() {
        interaction?.startSearch()
    }

    override fun manuallySelectButtonDidTap() {
        router?.showManuallySelectView()
    }

    /**
     * A Wi-Fi Direct printer needs a password first, and cancelling the dialog only stops the
     * view's progress without connecting. Other network printers connect with the Wi-Fi Direct
     * flag set to false.
     */
    override fun printerDidSelect(printerInfo: PrinterInfo) {
        when {
            printerInfo.isWiFiDirectPrinter() -> {
                router?.showPasswordInputDialog(
                        { password -> interaction?.connectWiFiDirectPrinter(printerInfo, password) },
                        { view?.get()?.stopConnectingProgress() }
                )
            }
            printerInfo.isBluetoothPrinter() -> {
                interaction?.connectBluetoothPrinter(printerInfo)
            }
            else -> {
                interaction?.connectNetworkPrinter(printerInfo, false)
            }
        }
    }

    /**
     * Progress stops on both outcomes, and then the screen either closes on success or shows the
     * failure message.
     */
    override fun printerDidConnect(isSuccess: Boolean) {
        view?.get()?.stopConnectingProgress()
        if (isSuccess) {
            router?.endFragment()
        } else {
            router?.showConnectionFailMessage()
        }
    }

    override fun onStopSearch() {
        interaction?.stopBluetoothSearch()
    }

    override fun printerListDidChange(wifiEntity: SelectPrinterEntity, bluetoothEntity: SelectPrinterEntity) {
        view?.get()?.updateView(wifiEntity, bluetoothEntity)
    }
}
