/*
 * Reads and writes an Lbx's DatabaseType through its comment enum helpers, keyed by
 * databaseTypeKey.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import com.obvovan.ptouch.lbxwrapper.Lbx
import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseType

private const val databaseTypeKey = "databaseTypeKey"

var Lbx.databaseType: DatabaseType?
    get() = getCommentEnumValue(databaseTypeKey, DatabaseType::valueFromId)
    set(value: DatabaseType?) {
        // Assigning null does nothing, so any stored value stays.
        value ?: return
        setCommentEnumValue(databaseTypeKey, value, DatabaseType::getTypeId)
    }
