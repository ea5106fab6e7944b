/*
 * Finds the group that contains the sole selected text object.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import com.obvovan.ptouch.lbxwrapper.Group
import com.obvovan.ptouch.lbxwrapper.Text

interface GroupedTextEditable : LabelObjectOperationBase {
    fun selectedTextGroup(): Group? {
        return owner?.get()?.let { interaction ->
            if (interaction.selectedObjects.size != 1) return null
            val text = interaction.selectedObjects.firstOrNull() as? Text ?: return null
            interaction.document.lbx.sheet.objectManager.objectList.filterIsInstance<Group>()
                .firstOrNull { group -> group.objects.contains(text) }
        }
    }
}
