/*
 * Declares the roles of the output-direction module as nested interfaces: a view implementing
 * PresentionCallback, a presenter, an interactor and a router. The presenter holds the view
 * weakly, and the interactor holds the presenter weakly as an InteractionCallback. Calls flow from
 * the view through the presenter to the interactor, which answers through initialCreate.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.outputdirection

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeEntity
import java.lang.ref.WeakReference

object OutputDirectionContracts {
    interface Router {
        var fragment: WeakReference<Fragment>?
        fun endFragment(entity: SerializeEntity?)
    }

    interface PresentionCallback {
        val presenter: Presention
        fun updateView(entity: SerializeEntity)
    }

    interface Presention {
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun onCreate(entity: SerializeEntity) {}
        /**
         * Like onCreate above, this has an empty default body, so implementers can override only
         * the hooks they need.
         */
        fun onResume() {}
        fun doneButtonDidTap(entity: SerializeEntity)
        fun cancelButtonDidTap()
    }

    interface Interaction {
        /**
         * Weak, so the interactor does not keep its presenter alive.
         */
        var presenter: WeakReference<InteractionCallback>?
        fun setup(entity: SerializeEntity)
    }

    interface InteractionCallback {
        fun initialCreate(entity: SerializeEntity)
    }
}
