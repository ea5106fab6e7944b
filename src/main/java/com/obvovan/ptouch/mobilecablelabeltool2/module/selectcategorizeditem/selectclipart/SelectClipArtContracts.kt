/*
 * Declares the interfaces that wire the clip-art picker together. The presenter calls Interaction
 * to load or change data. Interaction reports category lists back through InteractionCallback,
 * which the presenter relays to the view via PresentionCallback. Router closes the fragment.
 * Upward links are WeakReferences, so lower layers do not keep upper ones alive.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.selectclipart

import androidx.fragment.app.Fragment

import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.ObjectDeselectable
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.CategorizedItemData
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.CategoryData

import java.lang.ref.WeakReference

object SelectClipArtContracts {
    interface Interaction : ObjectDeselectable, EditLabelContracts.LbxInteractionChild {
        var presenter: WeakReference<InteractionCallback>?
        fun setup() {}
        /**
         * Applies the chosen item to the label object and reports back through presenter.
         */
        fun changeClipArtState(data: CategorizedItemData)
    }

    interface InteractionCallback {
        fun onCreateCategoryData(dataList: List<CategoryData>)
    }

    interface Presention {
        var interaction: Interaction?
        var router: Router?
        var view: WeakReference<PresentionCallback>?
        fun onCreate() {}
        fun onResume() {}
        /**
         * Called with the item the user picked from the category list.
         */
        fun onSelectItem(data: CategorizedItemData)
    }

    interface PresentionCallback {
        val presenter: Presention
        fun updateView(dataList: List<CategoryData>)
    }

    interface Router {
        var fragment: WeakReference<Fragment>?
        fun endFragment()
    }
}
