/*
 * Supplies the font list and saves the user's choice. createFontDataList builds the list through
 * the inherited createCurrentFontDataList, whose inputs this class provides as currentLbx and
 * currentFontName, and passes it to the presenter; changeFontStatus writes the chosen name to the
 * default-font preference.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.selectdefaultfont

import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectFontContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectFontEntity

import java.lang.ref.WeakReference

class SelectDefaultFontInteractor : SelectDefaultFontContracts.Interaction,
    SelectFontContracts.CreateFontListInteractor {
    override var presenter: WeakReference<SelectDefaultFontContracts.InteractionCallback>? =
        null
    override val currentLbx: Lbx = BrApplication.instance.applicationLbx

    /**
     * Read from the preference on each access, so a list built after changeFontStatus sees the
     * newly saved name.
     */
    override val currentFontName: String get() {
        return AppPreferences.Label.DefaultFont.value
    }

    override fun createFontDataList() {
        val list: List<SelectFontEntity> = createCurrentFontDataList()
        // An empty list is never delivered, so the screen keeps whatever list it last showed.
        if (list.isEmpty()) {
            return
        }
        presenter?.get()?.fontDataDidCreate(list)
    }

    override fun changeFontStatus(font: SelectFontEntity) {
        AppPreferences.Label.DefaultFont.value = font.fontName
    }
}
