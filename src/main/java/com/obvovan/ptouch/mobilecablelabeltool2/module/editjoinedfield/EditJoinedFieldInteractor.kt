/*
 * Keeps the joined field being edited, reports the names of non-joined database fields, and
 * rewrites the field list of the owner's database manager when a joined field is added, edited or
 * deleted. setup must run before updateJoinedField, because the Edit and Delete paths can read the
 * lateinit entity it stores. Results go back to the presenter through weak references, and a call
 * is skipped when its owner or presenter is gone.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editjoinedfield

import com.obvovan.ptouch.lbxwrapper.DatabaseManager
import com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel.EditLabelContracts
import java.lang.ref.WeakReference

class EditJoinedFieldInteractor: EditJoinedFieldContracts.Interaction, EditLabelContracts.LbxInteractionChild {

    override var owner: WeakReference<EditLabelContracts.LbxInteractionOwner>? = null
    override var presenter: WeakReference<EditJoinedFieldContracts.InteractionCallback>? = null
    private lateinit var editingJoinedFieldEntity: EditJoinedFieldEntity

    override fun setup(entity: EditJoinedFieldEntity) {
        editingJoinedFieldEntity = entity
        // For example, fields A, B and a joined J give [A, B]; if any link to the manager is null,
        // the presenter gets an empty list.
        owner?.get()?.document?.lbx?.sheet?.databaseManager?.fieldList?.filter { !it.joinedField }?.map { it.fieldName }.also {
            presenter?.get()?.databaseFieldListDidCreate(it ?: listOf())
        }
    }

    override fun updateJoinedField(entity: EditJoinedFieldEntity) {
        // Works on a copy, so the manager's list changes only at the assignment below.
        val fields = owner?.get()?.document?.lbx?.sheet?.databaseManager?.fieldList?.toMutableList() ?: mutableListOf()
        // same name check
        val sameName = when(entity.operation) {
            EditJoinedFieldEntity.Operation.Add -> fields.map { it.fieldName }.contains(entity.fieldName)
            EditJoinedFieldEntity.Operation.Edit -> fields.map { it.fieldName }.contains(entity.fieldName) && editingJoinedFieldEntity.fieldName != entity.fieldName
            EditJoinedFieldEntity.Operation.Delete -> false
        }
        if (sameName) {
            presenter?.get()?.updateJoinedFieldDidEnd(false)
            return
        }

        when(entity.operation) {
            EditJoinedFieldEntity.Operation.Edit, EditJoinedFieldEntity.Operation.Delete -> {
                // The joined field of the name kept by setup, whatever its removeEmptyLine; if
                // nothing matches, nothing is removed.
                fields.removeAll { it.joinedField && it.fieldName == editingJoinedFieldEntity.fieldName }
            }
            else -> { /* do nothing */ }
        }

        when(entity.operation) {
            EditJoinedFieldEntity.Operation.Add, EditJoinedFieldEntity.Operation.Edit -> {
                val newField = DatabaseManager.Field(entity.fieldName, true, entity.removeEmptyLine)
                // Edit thus replaces the old entry with a new one at the end of the list; the
                // contains check, which rests on Field equality, skips an identical entry.
                if (!fields.contains(newField)) { fields.add(newField) }
            }
            else -> { /* do nothing */ }
        }

        val databaseManager = owner?.get()?.document?.lbx?.sheet?.databaseManager
        databaseManager?.fieldList = fields
        presenter?.get()?.updateJoinedFieldDidEnd(true)
    }
}
