/*
 * Declares the contracts that split the database-import screen into a presenter, an interaction
 * layer and a router, plus the callback interfaces that results flow back through. The view holds
 * a Presention and calls it. The presenter reaches Interaction and Router through its fields.
 * Results return through InteractionCallback to the presenter and through PresentionCallback to
 * the view. Every back-pointer is a WeakReference, so holding one does not keep the fragment, view
 * or presenter from being garbage collected.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import androidx.fragment.app.Fragment
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.ColumnHeaderData
import java.lang.ref.WeakReference
import org.apache.poi.ss.usermodel.Workbook

object ImportDatabaseContracts {

    interface Presention {

        /**
         * These hooks have empty default bodies, as do onResume and Interaction.setup, so an
         * implementer overrides only the ones it needs.
         */
        fun onCreate(entity: ImportDatabaseEntity, isConvert: Boolean) {}

        fun onResume() {}

        fun updateCableType()

        fun isShowToast()

        fun databaseSettingsDidChange(entity: ImportDatabaseEntity)

        fun checkBoxStateDidChange(entity: ImportDatabaseEntity)

        fun doneButtonDidTap(entity: ImportDatabaseEntity, databaseType: DatabaseType)

        fun cancelButtonDidTap()

        /**
         * Router and interaction are held strongly. Only the view link is weak, because the view
         * already holds this presenter through PresentionCallback.presenter, and two strong links
         * would form a reference cycle.
         */
        var router: Router?

        var interaction: Interaction?

        var view: WeakReference<PresentionCallback>?
    }

    interface Interaction {

        fun isBindData(): Boolean

        fun setup(entity: ImportDatabaseEntity, isConvert: Boolean) {}

        fun updateCableType()

        fun updateDatabase(entity: ImportDatabaseEntity)

        fun connectDatabase(entity: ImportDatabaseEntity, databaseType: DatabaseType)

        fun cancelLoadDatabase()

        /**
         * This is the weak link back to the presenter, which in turn holds this object strongly
         * through Presention.interaction.
         */
        var presenter: WeakReference<InteractionCallback>?
    }

    interface Router {

        var fragment: WeakReference<Fragment>?

        fun showMergeField()

        fun endFragment(isFromFluke: Boolean)

        fun showLoadDatabaseFailedMessageAndEndFragment()
    }

    interface PresentionCallback {

        val presenter: Presention

        fun updateCableObjectType(type: Cable.CableType)

        fun updateRearrange(type: Cable.CableType)

        fun showToast()

        /**
         * The workbook is nullable, so an implementer must handle an update that arrives with only
         * the preview entity and the original column headers.
         */
        fun updateDatabase(
            entity: PreviewDatabaseEntity,
            originColumnHeaderList: List<ColumnHeaderData>,
            workbook: Workbook?
        )

        fun updateDatabaseHeader(headerIsField: Boolean)
    }

    interface InteractionCallback {

        fun cableObjectTypeDidLoad(type: Cable.CableType)

        fun updateRearrange(type: Cable.CableType)

        fun databaseDidLoad(
            entity: PreviewDatabaseEntity,
            originColumnHeaderList: List<ColumnHeaderData>,
            workbook: Workbook?
        )

        fun loadDatabaseDidFail()

        fun databaseHeaderDidLoad(headerIsField: Boolean)
    }
}
