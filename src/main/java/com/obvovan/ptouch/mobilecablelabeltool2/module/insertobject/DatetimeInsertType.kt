/*
 * Two choices for a datetime object: a date or a time.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.insertobject

enum class DatetimeInsertType {
    Date, Time
}
