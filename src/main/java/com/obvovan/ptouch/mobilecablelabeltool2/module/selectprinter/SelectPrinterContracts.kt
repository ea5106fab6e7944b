/*
 * Defines the contracts of a presenter-based printer selection screen. The view sends user events
 * to the presenter, and the presenter asks the interaction to search or connect and the router to
 * navigate. Results come back through the two callback interfaces. The back-references to the view
 * and to the presenter are weak, so the objects being driven do not keep their callers alive.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectprinter

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

object SelectPrinterContracts {
    interface Presention {
        var router: Router?
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?

        fun onPermissionConfirmed()
        fun refreshButtonDidTap()
        fun manuallySelectButtonDidTap()
        fun printerDidSelect(printerInfo: PrinterInfo)
        fun onStopSearch()
    }

    interface PresentionCallback {
        /**
         * Each update carries the Wi-Fi and Bluetooth search states side by side.
         */
        fun updateView(wifiEntity: SelectPrinterEntity, bluetoothEntity: SelectPrinterEntity)
        fun stopConnectingProgress()
        val presenter: Presention
    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?

        fun startSearch()
        fun connectWiFiDirectPrinter(printerInfo: PrinterInfo, password: String)
        fun connectNetworkPrinter(printerInfo: PrinterInfo, isConnectedWiFiDirect: Boolean)
        fun connectBluetoothPrinter(printerInfo: PrinterInfo)
        fun stopBluetoothSearch()
    }

    interface InteractionCallback {
        fun printerListDidChange(wifiEntity: SelectPrinterEntity, bluetoothEntity: SelectPrinterEntity)
        fun printerDidConnect(isSuccess: Boolean)
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun showManuallySelectView()
        fun showPasswordInputDialog(callback: (String) -> Unit, cancelCallBack: () -> Unit)
        fun showConnectionFailMessage()
        fun endFragment()
    }
}
