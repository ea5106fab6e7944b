/*
 * Read-only snapshot of editor state (database, numbering, label width, undo/redo availability,
 * save types) handed to updateView and labelStatusDidChange callbacks.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import com.obvovan.ptouch.mobilecablelabeltool2.model.SaveType
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.LabelWidth

data class EditLabelEntity(
    val hasDatabase: Boolean,
    val hasNumbering: Boolean,
    val labelWidth: LabelWidth,
    val canUndo: Boolean,
    val canRedo: Boolean,
    val supportSaveTypeList: List<SaveType>
)
