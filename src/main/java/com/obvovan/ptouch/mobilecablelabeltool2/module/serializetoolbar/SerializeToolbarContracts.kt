/*
 * Defines the serialize toolbar module's parts. The view exposes its presenter. The presenter
 * sends button and selection events to the router and setup to the interaction. The interaction
 * holds the presenter through the empty callback interface. Links back to the view, fragment and
 * presenter are weak references, so these parts do not keep each other alive.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetoolbar

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.CellPosition

import java.lang.ref.WeakReference

object SerializeToolbarContracts {

    interface Router {
        var fragment: WeakReference<Fragment>?

        fun notifyTextEditResult(result: DatabaseTextEditResult)

        fun showSerialize(serializingText: String, cellPosition: CellPosition)

        fun showRepeat(serializingText: String, cellPosition: CellPosition)

        fun endFragment()
    }

    interface InteractionCallback  {

    }

    interface Interaction {

        var presenter: WeakReference<InteractionCallback>?

        val databaseCount: Int

        /**
         * The default does nothing, so implementations override it only when they need setup. The
         * presenter calls it from onCreate.
         */
        fun setup() {}

        fun changeText(text: String, position: CellPosition)
    }

    interface Presention {

        var interaction : Interaction?

        var router: Router?

        fun onResume() {}

        fun onCreate() {}

        var view: WeakReference<PresentionCallback>?

        fun doneButtonDidTap(result: DatabaseTextEditResult)

        fun selectionDidChange(result: DatabaseTextEditResult)

        fun serializeButtonDidTap(serializingText: String, cellPosition: CellPosition)

        fun repeatButtonDidTap(serializingText: String, cellPosition: CellPosition)
    }

    interface PresentionCallback  {
        val presenter : Presention
    }
}
