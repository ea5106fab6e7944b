/*
 * Deletes from the owner's document each selected Text whose string has no chars and that has no
 * merge field, and does nothing if the owner reference is gone.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import com.obvovan.ptouch.lbxwrapper.Text
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension

interface BlankTextDeletable:LabelObjectOperationBase,StringExtension {
    val shouldDelete get() = true
    fun deleteBlankTexts() {
        val ownerService = owner?.get() ?: return
        val texts = ownerService.selectedObjects.filterIsInstance<Text>()
        // A Text with a non-empty mergeField is kept even when its own text is blank.
        val blankTexts = texts.filter { text -> !text.text.hasChars() && text.mergeField.isEmpty() }
        blankTexts.forEach { ownerService.document.lbx.sheet.objectManager.deleteObject(it) }
    }
}
