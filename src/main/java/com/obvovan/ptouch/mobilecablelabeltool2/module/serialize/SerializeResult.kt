/*
 * Holds the outcome that the presenter passes to the router when the serialize screen ends.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import java.io.Serializable

data class SerializeResult(
    val orientation: SerializeOrientation,
    val serializedTextList: Array<String> ,// NOSONAR
    val isRearrange: Boolean
) : Serializable {

    /**
     * Equality and hashing use only the text array's contents, so two results with equal texts but
     * a different orientation or rearrange flag compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SerializeResult

        if (!serializedTextList.contentEquals(other.serializedTextList)) return false

        return true
    }

    override fun hashCode(): Int {
        return serializedTextList.contentHashCode()
    }
}
