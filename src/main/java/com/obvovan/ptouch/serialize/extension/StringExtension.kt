/*
 * Adds a String property that is true when any character passes Counter's enableCountUp check.
 */
package com.obvovan.ptouch.serialize.extension

import com.obvovan.ptouch.serialize.Counter

val String.enableSerialize: Boolean
    get() {
        var result = false
        for (c in toCharArray()) {
            if (with(Counter) { c.enableCountUp }) {
                result = true
                // Stops at the first matching character; an empty string stays false.
                break
            }
        }
        return result
    }
