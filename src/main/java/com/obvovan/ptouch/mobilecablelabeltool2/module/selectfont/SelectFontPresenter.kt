/*
 * Acts as a ViewModel that passes screen events to the interaction and passes built font lists
 * back to the view. Its interaction, router and view are assigned by SelectFontRouter; while they
 * are null, every call here is a no-op.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

/**
 * フォント選択画面の Presention
 */
class SelectFontPresenter : ViewModel(), SelectFontContracts.Presention, SelectFontContracts.InteractionCallback {
    /**
     * Interactor
     */
    override var interaction: SelectFontContracts.Interaction? = null
    override var router: SelectFontContracts.Router? = null
    /**
     * The view is held weakly, so a retained ViewModel does not keep a destroyed fragment alive.
     */
    override var view: WeakReference<SelectFontContracts.PresentionCallback>? = null

    /**
     * 画面生成時に呼ばれる
     */
    override fun onCreate() {
        interaction?.createFontDataList()
    }

    /**
     * Item選択時に呼ばれる
     * @param item 選択されたFontデータ
     */
    override fun itemDidSelect(item: SelectFontEntity) {
        interaction?.changeFontStatus(item)
        // The list is rebuilt after every status change, so the view redraws with the new
        // selection.
        interaction?.createFontDataList()
    }

    /**
     * FontList生成時に呼ばれる
     * @param fontList すべてのFontデータ
     */
    override fun fontDataDidCreate(fontList: List<SelectFontEntity>) {
        view?.get()?.updateFontList(fontList)
    }
}
