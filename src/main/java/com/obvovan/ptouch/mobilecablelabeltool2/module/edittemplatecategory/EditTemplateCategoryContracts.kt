/*
 * Defines how the edit-category module's parts talk to each other: the view reaches the presenter,
 * which saves through the interaction and closes the screen through the router. View, fragment and
 * presenter links are WeakReferences, so none of them keeps the others alive.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

object EditTemplateCategoryContracts {

    interface PresentionCallback {
        val presenter: Presention
    }

    interface InteractionCallback

    interface Presention {

        var router: Router?

        var interaction: Interaction?

        var view: WeakReference<PresentionCallback>?

        fun onCreate() {}

        fun onResume() {}

        /**
         * Receives the rows in their on-screen order with their current isAvailable flags, ready
         * for saving.
         */
        fun doneButtonDidTap(list: List<DisplayTemplateCategoryEntity>)

        fun cancelButtonDidTap()
    }

    interface Router {

        var fragment: WeakReference<Fragment>?

        fun dismiss()
    }

    interface Interaction {

        var presenter: WeakReference<InteractionCallback>?

        fun setup() {}

        fun saveCategoryListState(list: List<DisplayTemplateCategoryEntity>)
    }

}
