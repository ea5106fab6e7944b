/*
 * Logs a serialize type string unchanged as the only value of a one-entry map under a constant
 * key.
 */
package com.obvovan.ptouch.bolap

data class AdvancedSerializeTypeEventInfo(val advancedSerializeType: String) {
    companion object {
        const val bfPLTAdvancedSerializeTypeEventKey = "plt.advancedserialize.type"
    }

    fun toLog(): Map<String, String> {
        return mutableMapOf(bfPLTAdvancedSerializeTypeEventKey to advancedSerializeType)
    }
}
