/*
 * Mutable cross-ID settings: pair and swap flags plus a sort order.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

data class CrossIdOptionInfo(
    var isPair: Boolean,
    var isSwap: Boolean,
    var sortType: DatabaseSortType
)
