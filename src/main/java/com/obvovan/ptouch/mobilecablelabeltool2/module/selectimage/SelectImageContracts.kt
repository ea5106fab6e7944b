/*
 * Declares the contracts of the image-selection screen: the presenter holds its interaction and
 * router directly, while the interaction's link to the presenter, the presenter's view and the
 * router's fragment are weak references.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectimage

import android.net.Uri

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

object SelectImageContracts {
    interface Presention {
        var interaction: Interaction?
        var router: Router?
        var view: WeakReference<PresentionCallback>?

        fun onCreate() {}
        fun onResume() {}

        fun imageDidSelect(uri: Uri)
        fun selectViewDidClose()
    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?

        fun setup() {}

        fun changeImageStatus(uri: Uri)
    }

    interface Router {
        var fragment: WeakReference<Fragment>?

        fun endFragment()
    }

    interface InteractionCallback
    interface PresentionCallback {
        /**
         * The view exposes its presenter so the router can wire it.
         */
        val presenter: Presention
    }
}
