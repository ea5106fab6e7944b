/*
 * Defines the contracts for the home module. The presenter holds a weak view reference plus its
 * interactor and router. The interactor reports back through a weak presenter reference, and the
 * router holds a weak activity reference. Setup and the lifecycle hooks default to no-ops, so
 * implementers must supply only eulaDidAgreed and the two download methods.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.home

import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

object HomeContracts {
    interface InteractionCallback {

    }

    interface PresentionCallback {

    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?

        fun setup() {
        }

        //  テンプレートをダウンロードする
        fun downloadAllTemplate()

        // ファームファイルをダウンロードする
        fun downloadFirmFile()

    }

    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun onResume() {
        }

        fun onPause() {
        }

        fun onCreate() {
        }

        fun onDestroy() {
        }

        // EULAが同意された
        fun eulaDidAgreed()
    }

    interface Router {
        var activity: WeakReference<AppCompatActivity>?
    }
}
