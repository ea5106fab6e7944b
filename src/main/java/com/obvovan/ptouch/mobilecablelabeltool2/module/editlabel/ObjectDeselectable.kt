/*
 * Clears the owner's selection; does nothing when the owner is gone.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

interface ObjectDeselectable : LabelObjectOperationBase {
    fun deselectObjects() {
        owner?.get()?.selectedObjects = emptyList()
    }
}
