/*
 * Declares the MVP contracts for choosing the default label font: the fragment implements
 * PresentionCallback, the presenter implements Presention and InteractionCallback, and the
 * interactor implements Interaction. Requests go from the presenter to the interaction, results
 * come back through InteractionCallback and reach the screen through PresentionCallback.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.setting.selectdefaultfont

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.module.selectfont.SelectFontEntity

import java.lang.ref.WeakReference

object SelectDefaultFontContracts {
    /*
     * MVP
     */
    interface Presention {
        var router: Router?
        var interaction: Interaction?
        var view: WeakReference<PresentionCallback>?

        fun onCreate() {}
        fun itemDidSelect(item: SelectFontEntity)
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
    }

    interface PresentionCallback {
        fun updateFontList(fontList: List<SelectFontEntity>)
    }

    interface Interaction {
        var presenter: WeakReference<InteractionCallback>?

        fun createFontDataList()
        fun changeFontStatus(font: SelectFontEntity)
    }

    interface InteractionCallback {
        fun fontDataDidCreate(fontList: List<SelectFontEntity>)
    }
}
