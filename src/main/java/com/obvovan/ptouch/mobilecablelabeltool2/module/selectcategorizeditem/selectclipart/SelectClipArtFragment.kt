/*
 * Shows the clip-art category list using the bottom-sheet dialog theme and forwards lifecycle and
 * selection events to a presenter held as a ViewModel. When the view is created, the router wires
 * the module before presenter.onCreate runs, and that call starts loading. The presenter answers
 * through updateView, which hands the category list to the base class's list display.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.selectclipart

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.CategorizedItemData
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.CategorizedItemType
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.CategoryData
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.SelectCategorizedItemFragment

class SelectClipArtFragment : SelectCategorizedItemFragment(CategorizedItemType.ClipArt), SelectClipArtContracts.PresentionCallback {
    /**
     * Because the presenter is a ViewModel, it outlives configuration changes while the fragment
     * instance is recreated.
     */
    override val presenter: SelectClipArtContracts.Presention by viewModels<SelectClipArtPresenter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null savedInstanceState means first creation, so assembleModule is used. After a
        // restore, reassembleModule is used instead, because the ViewModel presenter may already
        // exist.
        when (savedInstanceState) {
            null -> SelectClipArtRouter.assembleModule(this)
            else -> SelectClipArtRouter.reassembleModule(this)
        }

        // Must run after assembly: until the router sets interaction, the presenter's onCreate
        // calls nothing.
        presenter.onCreate()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * Selection goes to the presenter, which applies it and then closes this fragment.
     */
    override fun onSelectItem(data: CategorizedItemData) {
        presenter.onSelectItem(data)
    }

    override fun updateView(dataList: List<CategoryData>) {
        updateCategoryList(dataList)
    }
}
