/*
 * Holds a range to count, start inclusive and end exclusive, with a step and a number of results.
 */
package com.obvovan.ptouch.serialize

import java.io.Serializable

data class SerializeProperty(
    var textRangeStart: Int,
    var textRangeEnd: Int,
    var incrementedBy: Int,
    var count: Int
): Serializable ,Cloneable {
    public override fun clone(): SerializeProperty = this.copy()
}
