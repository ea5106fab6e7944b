/*
 * Counts the whole days between two dates, dropping any partial day, and leaves the calendar set
 * to the to date.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import java.util.Calendar
import java.util.Date

// Dateの差分を日数で取得
fun Calendar.diffBetween(from: Date, to: Date) : Int {
    time = from
    val fromTime = timeInMillis
    time = to
    return ((timeInMillis - fromTime) / (1000 * 60 * 60 * 24)).toInt()
}
