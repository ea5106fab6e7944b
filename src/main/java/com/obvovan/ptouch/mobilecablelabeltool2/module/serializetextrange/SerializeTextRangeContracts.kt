/*
 * Declares the contracts for a screen where the user picks a character range in an entity's text:
 * a view, a presenter, an interaction layer and a router. The presenter reaches the view only
 * through a weak reference. The interaction reports back to the presenter through a weak callback,
 * so neither keeps the other alive.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeEntity
import java.lang.ref.WeakReference

object SerializeTextRangeContracts {

    interface Presention {

        var interaction: Interaction?
        var view: WeakReference<PresentionCallback>?
        var router: Router?

        fun onCreate(type: SerializeTextRangeType, entity: SerializeEntity) {}
        /**
         * Default bodies make onCreate and onResume optional for implementers.
         */
        fun onResume() {}
        fun cancelButtonDidTap()
        fun okButtonDidTap(type: SerializeTextRangeType, entity: SerializeEntity, start: Int, end: Int)
    }

    interface PresentionCallback {
        val presenter: Presention
        fun updateSelection(start: Int, end: Int)
    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?
        fun setup(type: SerializeTextRangeType, entity: SerializeEntity) {}
        fun verifySerializeTextRange(type: SerializeTextRangeType, entity: SerializeEntity, start: Int, end: Int)
    }

    interface InteractionCallback {
        fun initialSelectionRangeDidCreate(start: Int, end: Int)
        fun verifySerializeTextRangeDidEnd(entity: SerializeEntity?)
    }

    interface Router {

        var fragment: WeakReference<Fragment>?

        fun showInvalidTextToast()
        fun endFragment(entity: SerializeEntity?)
    }
}
