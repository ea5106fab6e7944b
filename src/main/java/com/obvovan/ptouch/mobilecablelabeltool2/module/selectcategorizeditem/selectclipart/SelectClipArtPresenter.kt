/*
 * Connects the fragment, interactor and router. onCreate asks the interactor to set up, and
 * category lists from the interactor are relayed to the view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.selectclipart

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.CategorizedItemData
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.CategoryData

import java.lang.ref.WeakReference

class SelectClipArtPresenter : ViewModel(), SelectClipArtContracts.Presention, SelectClipArtContracts.InteractionCallback {
    /**
     * Stays null until the router wires the module; every call below uses ?. so it does nothing
     * until then.
     */
    override var interaction: SelectClipArtContracts.Interaction? = null
    override var router: SelectClipArtContracts.Router? = null
    override var view: WeakReference<SelectClipArtContracts.PresentionCallback>? = null

    override fun onCreate() {
        interaction?.setup()
    }

    override fun onCreateCategoryData(dataList: List<CategoryData>) {
        view?.get()?.updateView(dataList)
    }

    override fun onSelectItem(data: CategorizedItemData) {
        interaction?.changeClipArtState(data)
        // Runs after the change is applied, so the label is updated before the fragment closes.
        router?.endFragment()
    }
}
