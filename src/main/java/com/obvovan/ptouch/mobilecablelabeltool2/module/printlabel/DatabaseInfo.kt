/*
 * Bundles an all-records flag, a range string and a label number.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

data class DatabaseInfo(val isAllRecord: Boolean, val range: String, val labelNumber: Int)
