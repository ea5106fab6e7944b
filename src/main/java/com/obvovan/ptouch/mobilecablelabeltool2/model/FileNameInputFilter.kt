package com.obvovan.ptouch.mobilecablelabeltool2.model

import kotlin.text.Regex

/**
 * Matches any single character that may not appear in a file name.
 */
private val FileNameProhibitedRegex = Regex("[.%#\u00a5/:*?\"<>|]")
