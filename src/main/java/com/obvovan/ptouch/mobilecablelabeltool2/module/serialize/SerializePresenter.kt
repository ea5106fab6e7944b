/*
 * Mediates the serialize screen: view events go to the interaction, which computes preview text
 * and results, and its callbacks come back here to update the view or tell the router to close.
 * Router, interaction and view are plain settable properties, so each must be assigned before
 * events arrive, and every call does nothing while its target is null. The view is held weakly, so
 * updates are dropped once it has been collected.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import androidx.lifecycle.ViewModel
import com.obvovan.ptouch.lbxwrapper.Cable
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeContracts.Interaction
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeContracts.InteractionCallback
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeContracts.Presention
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeContracts.PresentionCallback
import com.obvovan.ptouch.mobilecablelabeltool2.module.serialize.SerializeContracts.Router
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeType
import com.obvovan.ptouch.serialize.SerializeType
import java.lang.ref.WeakReference

class SerializePresenter : ViewModel(), Presention, InteractionCallback {
    override var router: Router? = null
    override var interaction: Interaction? = null
    override var view: WeakReference<PresentionCallback>? = null

    /**
     * Builds the first preview from the initial entity; the text arrives later through
     * serializePreviewTextDidCreate.
     */
    override fun onCreate(entity: SerializeEntity) {
        interaction?.createSerializePreviewText(entity)
    }

    override fun serializeButtonDidTap(
        entity: SerializeEntity,
        orientation: SerializeOrientation,
        isRearrange: Boolean
    ) {
        interaction?.serializeText(entity, orientation, isRearrange)
    }

    override fun cancelButtonDidTap() {
        router?.endFragment(null)
    }

    override fun serializeRangeEditTextDidTap(
        type: SerializeTextRangeType,
        entity: SerializeEntity
    ) {
        // The dialog's callback receives the edited entity, which goes to the view first and then
        // regenerates the preview, keeping both in step.
        router?.showSerializeTextRangeDialog(type, entity) {
            view?.get()?.updateSerializeRange(it)
            interaction?.createSerializePreviewText(it)
        }
    }

    override fun serializeEntityDidUpdate(entity: SerializeEntity) {
        interaction?.createSerializePreviewText(entity)
    }

    override fun serializePreviewTextDidCreate(previewTextList: List<String>, columnNumber: Int) {
        view?.get()?.updateSerializePreviewText(previewTextList, columnNumber)
    }

    /**
     * Closes with a result, unlike the cancel path, which passes null.
     */
    override fun serializeResultDidCreate(result: SerializeResult) {
        router?.endFragment(result)
    }

    override fun moreDidTap(entity: SerializeEntity) {
        router?.showOutputDirectionDialog(entity) {
            view?.get()?.updateSerializeRange(it)
            interaction?.createSerializePreviewText(it)
        }
    }

    /**
     * The no-argument form asks the interaction, whose answer comes back through the typed
     * overload below to the view.
     */
    override fun updateRearrange() {
        interaction?.updateRearrange()
    }

    override fun helpViewDidTap(serializeType: SerializeType) {
        router?.showSerializeHelpView(serializeType)
    }

    override fun updateRearrange(type: Cable.CableType) {
        view?.get()?.updateRearrange(type)
    }
}
