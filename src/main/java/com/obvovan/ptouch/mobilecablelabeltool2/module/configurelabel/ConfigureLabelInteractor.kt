/*
 * Reads and writes label width, length and auto-length on the document held by an
 * LbxInteractionOwner and reports the current values to the presenter. configureLabel writes the
 * entity, then calls setup so the presenter sees the stored state, then tells the owner the
 * document changed.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.configurelabel

import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts

import java.lang.ref.WeakReference

class ConfigureLabelInteractor : ConfigureLabelContracts.Interaction, EditLabelContracts.LbxInteractionChild {
    override var presenter: WeakReference<ConfigureLabelContracts.InteractionCallback>? = null
    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override fun setup() {
        val document = this.owner?.get()?.document ?: return
        val entity = ConfigureLabelEntity(
            document.labelWidth,
            document.labelLength,
            document.isAutoLength
        )
        presenter?.get()?.labelConfigDidChange(entity)
    }
    override fun configureLabel(entity: ConfigureLabelEntity) {
        val document = this.owner?.get()?.document ?: return
        document.labelWidth = entity.media
        AppPreferences.Label.Width.value = entity.media
        document.isAutoLength = entity.isAutoLength
        // When auto length is on, the entity's length is ignored and the document keeps its own.
        if (document.isAutoLength.not()) {
            document.labelLength = entity.length
        }
        setup()
        owner?.get()?.lbxDidChange()
    }
}
