/*
 * Defines the interfaces for the insert-object screen's router, interactor and presenter. The
 * presenter holds the interactor and the router and keeps a weak reference to its view, while the
 * interactor keeps a weak reference to the presenter as its callback. setup, onCreate and onResume
 * do nothing by default.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * Interfaces for InsertObject screen.
 */
object InsertObjectContracts {
    interface Router {
        /**
         * A weak reference, so the router does not keep the fragment alive.
         */
        var fragment: WeakReference<Fragment>?
        fun endFragment()
        fun showInputTextView()
        fun showSelectImageView()
        fun showSelectClipartView()
        fun showEditBarcode(type: BarcodeInsertType)
    }

    interface InteractionCallback {
        // if need send data to presenter from interaction.
    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?
        open fun setup() {}

    }

    interface PresentionCallback {
        val presenter: Presention
    }

    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?
        open fun onResume() {}
        open fun onCreate() {}

        fun objectButtonDidTap(type: InsertObjectType)
    }
}
