/*
 * There are two kinds of serialize text range: Normal and Advanced.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange

enum class SerializeTextRangeType {
    Normal,
    Advanced
}
