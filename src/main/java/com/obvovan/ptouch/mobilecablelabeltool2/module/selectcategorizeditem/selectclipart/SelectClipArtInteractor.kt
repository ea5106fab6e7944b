/*
 * Keeps the clip-art category list for the editor's selected clip-art object and applies the
 * user's choice to that object. setup clears the selection flags, marks the entry matching the
 * current object's category id and internal index, and pushes the list to the presenter.
 * changeClipArtState writes the chosen id and index into the object, notifies the owner via
 * lbxDidChange, and pushes the list again. The list is built once, lazily, from context.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.selectclipart

import android.content.Context

import com.obvovan.ptouch.lbxwrapper.ClipArt
import com.obvovan.ptouch.lbxwrapper.ObjectType
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.LabelObjectOperation
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.CategorizedItemData
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.CategorizedItemType
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.CategoryData
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.findData
import com.obvovan.ptouch.mobilecablelabeltool2.module.selectcategorizeditem.resetSelectedFrags

import java.lang.ref.WeakReference

class SelectClipArtInteractor : SelectClipArtContracts.Interaction, LabelObjectOperation<ClipArt> {

    /**
     * Weak link to the label owner that is told when the object changes.
     */
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null

    override var presenter: WeakReference<SelectClipArtContracts.InteractionCallback>? = null
    override val objectType = ObjectType.CLIPART

    var context: WeakReference<Context>? = null

    /**
     * Built on first access and cached. If context is unset or cleared at that moment, the list
     * stays empty for this instance's life, so context must be set before setup.
     */
    private val clipArtDataList: List<CategoryData> by lazy {
        context?.get()?.let {
            CategorizedItemType.ClipArt.createContentsData(it)
        } ?: emptyList()
    }

    override fun setup() {
        // The cached list is reused across setups, so flags from an earlier call are cleared
        // first.
        clipArtDataList.resetSelectedFrags()

        // Only the first selected object is matched; with none selected or no match, no entry is
        // marked.
        getSelectedObjectList().firstOrNull()?.let { clipArt ->
            clipArtDataList.findData(clipArt.getCategoryId(), clipArt.getInternalIndex())
        }?.let {
            it.isSelected = true
        }

        notifySymbolDataList()
    }

    /**
     * Does nothing if the presenter is unset or already collected.
     */
    private fun notifySymbolDataList() {
        presenter?.get()?.onCreateCategoryData(clipArtDataList)
    }

    override fun changeClipArtState(data: CategorizedItemData) {
        // With no object fetched, it returns early, so the owner is not notified and no list is
        // pushed.
        val clipArt = fetchObjects().firstOrNull() ?: return
        clipArt.applyData(data)

        owner?.get()?.lbxDidChange()

        notifySymbolDataList()
    }
}

private fun ClipArt.applyData(categorizedItemData: CategorizedItemData) {
    setInternal(categorizedItemData.id, categorizedItemData.index)
}
