/*
 * Sort orders for cross-ID options: by pair or by group.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.importdatabase

enum class DatabaseSortType {
    Pair,
    Group
}
