/*
 * Declares the contracts that wire the joined-field screen together. The view shows lists and
 * forwards taps to its presenter. The presenter holds the view weakly and uses an interaction and
 * a router. The interaction reports the built list back through its callback, and the router
 * navigates from a weakly held fragment.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.joinedfield

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

object JoinedFieldContracts {

    //Root contract interfaces
    interface PresentionCallback {
        val presenter: Presention
        fun updateJoinedFieldList(joinedFieldEntities: List<JoinedFieldEntity>)
    }

    interface Presention {
        /**
         * A weak reference does not keep the view reachable, so get() may return null once the
         * fragment is gone.
         */
        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun onCreate(){}
        fun onResume(){}
        fun doneButtonDidTap()
        fun mergeFieldButtonDidTap()
        fun joinedFieldItemDidTap(joinedFieldFormat: String)
    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?
        fun setup(){}
    }

    interface InteractionCallback {
        fun joinedFieldListDidCreate(joinedFieldList: List<JoinedFieldEntity>)
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun showEditJoinedField(joinedFieldFormat: String)
        fun showMergeField()
        fun endFragment()
    }

}
