/*
 * Carries a joined field's name, its empty-line removal flag and the requested operation.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editjoinedfield

data class EditJoinedFieldEntity(val fieldName: String, val removeEmptyLine: Boolean, val operation: Operation) {
    enum class Operation {
        Add,
        Edit,
        Delete,
    }
}
