/*
 * Sets the contracts for editing a joined field: the presenter drives an interaction and a router,
 * the interaction reports back through InteractionCallback, and the view gets field lists through
 * PresentionCallback. The view and interaction back-references are WeakReferences, so the
 * presenter does not keep its view reachable and the interaction does not keep its presenter
 * reachable.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editjoinedfield

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

object EditJoinedFieldContracts{

    interface Presention {

        var view: WeakReference<PresentionCallback>?
        var interaction: Interaction?
        var router: Router?

        fun onCreate(entity: EditJoinedFieldEntity) {}

        fun onResume() {}

        fun doneButtonDidTap(entity: EditJoinedFieldEntity)

        fun cancelButtonDidTap()

        fun deleteButtonDidTap(entity: EditJoinedFieldEntity)

    }

    interface PresentionCallback {

        val presenter: Presention

        fun updateDatabaseFieldList(list: List<String>)

    }

    interface Interaction {

        var presenter: WeakReference<InteractionCallback>?


        fun setup(entity: EditJoinedFieldEntity) {}

        fun updateJoinedField(entity: EditJoinedFieldEntity)

    }

    interface InteractionCallback {

        fun databaseFieldListDidCreate(list: List<String>)

        fun updateJoinedFieldDidEnd(isSuccess: Boolean)

    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun endFragment()

        fun showJoinedFieldUpdateFailedMessage()
    }

}
