/*
 * Defines the roles of a configure-label screen as separate interfaces. The view forwards taps to
 * its presenter, the presenter asks the interactor to load or apply settings and the router to
 * navigate, and the interactor reports the resulting ConfigureLabelEntity back through
 * InteractionCallback.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.configurelabel

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

object ConfigureLabelContracts {
    interface Router {
        fun showSelectPrinter()
        fun dismiss()

        var fragment: WeakReference<Fragment>?
    }

    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun onCreate() {}
        fun onResume() {}
        fun doneButtonDidTap(entity: ConfigureLabelEntity)
        fun printerButtonDidTap()
    }

    interface PresentionCallback {
        fun setupView(entity: ConfigureLabelEntity)

        val presenter: Presention
    }

    interface Interaction {
        /**
         * Weakly held, so get() returns null once the callback object has been collected.
         */
        var presenter: WeakReference<InteractionCallback>?

        fun setup() {}
        fun configureLabel(entity: ConfigureLabelEntity)
    }

    interface InteractionCallback {
        fun labelConfigDidChange(entity: ConfigureLabelEntity)
    }
}
