/*
 * Pairs one DatabaseData with a mutable selection flag that the adapter toggles.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.databaselist

import com.obvovan.ptouch.mobilecablelabeltool2.model.DatabaseData

data class DatabaseListEntity(var databaseData: DatabaseData? = null,
                              var isSelected: Boolean = false)
