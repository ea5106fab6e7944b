/*
 * Clamps a value into a closed range, e.g. 12 in 0..10 gives 10.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.extension

import kotlin.math.max
import kotlin.math.min

fun kotlin.ranges.ClosedRange<Int>.inRange(value: Int) =
    min(max(value, start), endInclusive)

fun kotlin.ranges.ClosedFloatingPointRange<Float>.inRange(value: Float) =
    min(max(value, start), endInclusive)
