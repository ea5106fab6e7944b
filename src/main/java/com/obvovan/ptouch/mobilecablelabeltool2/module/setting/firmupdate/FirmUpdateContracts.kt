package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.firmupdate

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxprinter.PrintError
import java.lang.ref.WeakReference

/**
 * Every back-reference to a fragment or presenter is a WeakReference, so this module never keeps a
 * destroyed fragment reachable.
 */
object FirmUpdateContracts {

    // ViewController -> Presenter
    // Presenter should have ref to View(Feagment) because it's weak-referenced
    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        @CallSuper
        fun onCreate() { /* NOP */ }

        @CallSuper
        fun onResume() { /* NOP */ }

        @CallSuper
        fun onDestroy() { /* NOP */ }

        /**
         * The fragment shows the updating dialog and sets keep-screen-on before calling this.
         */
        fun updateButtonDidTap()
    }

    // Presenter -> ViewController
    // Presenter should have ref to View(Feagment) because it's weak-referenced
    interface PresentionCallback {
        fun updateFirmCheckResultView(type: FirmCheckType)
        /**
         * True hides the update button and shows the latest-version text; false only closes the
         * updating dialog and clears keep-screen-on.
         */
        fun updateView(isUpdated: Boolean)
    }

    // Presenter -> Router
    interface Router {
        var fragment: WeakReference<Fragment>?
        fun showErrorDialog(error: PrintError, callback: (() -> Unit)?)
    }

    // Presenter -> Interactor
    interface Interaction {
        // Presenter should have ref to View(Feagment) because it's weak-referenced
        var presenter: WeakReference<InteractionCallback>?
        @CallSuper
        fun setup() { /* NOP */ }
        fun updateFirm()
    }

    // Interactor -> Presenter
    interface InteractionCallback {
        fun firmCheckDidEnd(type: FirmCheckType)
        fun firmUpdateDidEnd(error: PrintError)
    }
}
