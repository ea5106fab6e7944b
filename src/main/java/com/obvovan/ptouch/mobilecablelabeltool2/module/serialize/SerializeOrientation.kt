/*
 * Two orientations, looked up by ordinal: index 0 gives Vertical, 1 gives Horizontal, and any
 * other index gives null.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

enum class SerializeOrientation {
    Vertical, Horizontal;
    companion object {
        fun valueOfIndex(index: Int): SerializeOrientation? {
            for (orientation in values()) {
                if (index == orientation.ordinal) {
                    return orientation
                }
            }
            return null
        }
    }
}
