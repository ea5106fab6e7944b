/*
 * Sits between the fragment and the interactor as a ViewModel that survives fragment recreation.
 * It holds the view only weakly and does nothing until the router sets interaction.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.selectdefaultfont

import androidx.lifecycle.ViewModel

import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectFontEntity

import java.lang.ref.WeakReference

class SelectDefaultFontPresenter :  ViewModel(), SelectDefaultFontContracts.Presention,
    SelectDefaultFontContracts.InteractionCallback {
    override var router: SelectDefaultFontContracts.Router? = null
    override var interaction: SelectDefaultFontContracts.Interaction? = null
    override var view: WeakReference<SelectDefaultFontContracts.PresentionCallback>? = null

    override fun onCreate() {
        interaction?.createFontDataList()
    }

    override fun itemDidSelect(item: SelectFontEntity) {
        // Saves first so that the rebuilt list reads the just-saved default name; with the calls
        // swapped, the list would show the previous default.
        interaction?.changeFontStatus(item)
        interaction?.createFontDataList()
    }

    override fun fontDataDidCreate(fontList: List<SelectFontEntity>) {
        view?.get()?.updateFontList(fontList)
    }
}
