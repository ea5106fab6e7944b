/*
 * Carries only the ObjectType of a selected object, with data-class equality.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.editlabel

import com.obvovan.ptouch.lbxwrapper.ObjectType

data class SelectedObjectInfo(
    val objectType: ObjectType,
)
