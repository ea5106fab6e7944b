/*
 * A ViewModel presenter that passes view events to the interaction and passes interaction results
 * back to the weakly held view. It also sends navigation to the router. The router's
 * assembleModule sets all three references. Until then, or after the view is collected, each call
 * is a silent no-op.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

import android.content.Context
import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editdatabase.view.ColumnHeaderData
import java.lang.ref.WeakReference
import org.apache.poi.ss.usermodel.Workbook

class ImportDatabasePresenter : ViewModel(), ImportDatabaseContracts.Presention,
    ImportDatabaseContracts.InteractionCallback {

    /**
     * The view is held weakly so that this ViewModel, which can outlive its fragment, does not
     * keep the fragment alive. reassembleModule points it at the new fragment.
     */
    override var view: WeakReference<ImportDatabaseContracts.PresentionCallback>? = null
    override var interaction: ImportDatabaseContracts.Interaction? = null
    override var router: ImportDatabaseContracts.Router? = null

    override fun
    onResume() = super.onResume()

    override fun onCreate(entity: ImportDatabaseEntity, isConvert: Boolean) {
        super.onCreate(entity, isConvert)
        interaction?.setup(entity, isConvert)
    }

    override fun
    doneButtonDidTap(entity: ImportDatabaseEntity, databaseType: DatabaseType) {
        // The interaction gets the entity before the screen is popped below.
        interaction?.connectDatabase(entity,databaseType)
        // True only when the file path contains the app-private "CSV" directory path. A null path
        // gives null, and `== true` turns that into false, so the result is a single pop.
        val isFromFluke = entity.databaseFile.path?.contains(BrApplication.instance.getDir("CSV", Context.MODE_PRIVATE).path) == true
        router?.endFragment(isFromFluke)
    }

    override fun
    /**
     * `?: Unit` turns the nullable result into Unit, so the expression-bodied override still
     * returns Unit when no interaction is set.
     */
    cancelButtonDidTap() = interaction?.cancelLoadDatabase() ?: Unit

    override fun
    databaseDidLoad(entity: PreviewDatabaseEntity, originColumnHeaderList : List<ColumnHeaderData>, workbook: Workbook?) =
        view?.get()?.updateDatabase(entity, originColumnHeaderList, workbook) ?: Unit

    override fun
    loadDatabaseDidFail() = router?.showLoadDatabaseFailedMessageAndEndFragment() ?: Unit

    override fun
    cableObjectTypeDidLoad(type: Cable.CableType) = view?.get()?.updateCableObjectType(type) ?: Unit

    override fun
    databaseHeaderDidLoad(headerIsField: Boolean) = view?.get()?.updateDatabaseHeader(headerIsField) ?: Unit

    override fun
    /**
     * A checkbox change and a settings change both lead to the same updateDatabase call.
     */
    checkBoxStateDidChange(entity: ImportDatabaseEntity) = interaction?.updateDatabase(entity) ?: Unit

    override fun
    databaseSettingsDidChange(entity: ImportDatabaseEntity) = interaction?.updateDatabase(entity) ?: Unit

    override fun
    updateCableType() = interaction?.updateCableType() ?: Unit

    override fun
    updateRearrange(type: Cable.CableType) = view?.get()?.updateRearrange(type) ?: Unit

    override fun
    isShowToast() {
        // The toast is shown only when isBindData returns true. A null interaction or a false
        // result shows nothing.
        if (interaction?.isBindData() == true) {
            view?.get()?.showToast()
        }
    }
}
