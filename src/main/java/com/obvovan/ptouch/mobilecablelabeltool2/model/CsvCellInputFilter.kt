package com.obvovan.ptouch.mobilecablelabeltool2.model

import kotlin.text.Regex

/**
 * Matches a single comma, which would split a CSV cell.
 */
private val CsvCellInputRegex = Regex("[,]")
