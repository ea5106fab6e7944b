/*
 * Matches zh-CN only: both language and country must equal SIMPLIFIED_CHINESE.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import java.util.Locale

fun Locale.isChina() =
    language == Locale.SIMPLIFIED_CHINESE.language && country == Locale.SIMPLIFIED_CHINESE.country
