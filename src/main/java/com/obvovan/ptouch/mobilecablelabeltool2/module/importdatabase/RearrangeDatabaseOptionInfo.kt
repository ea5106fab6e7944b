/*
 * Carries mutable rearrange settings: a rearrange switch, an integer target field and an
 * auto-assign switch.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

data class RearrangeDatabaseOptionInfo(
    var isRearrange: Boolean,
    var targetField: Int,
    var isAutoAssign: Boolean
)
