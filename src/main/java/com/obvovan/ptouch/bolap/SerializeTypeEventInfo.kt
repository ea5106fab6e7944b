/*
 * Wraps a serialize type in a one-entry string map under the plt.serialize.type key for logging.
 */
package com.obvovan.ptouch.bolap

data class SerializeTypeEventInfo(val serializeType: String) {
    companion object {
        const val bfPLTSerializeTypeEventKey = "plt.serialize.type"
    }

    fun toLog(): MutableMap<String, String> {
        return mutableMapOf(
            bfPLTSerializeTypeEventKey to serializeType
        )
    }
}
