/*
 * Holds a count of imported LBX files and turns it into a one-entry string map for logging under
 * the companion key.
 */
package com.obvovan.ptouch.bolap

data class ImportLbxFileEventInfo(val fileCount: Int) {
    fun toLog(): MutableMap<String, String> {
        return mutableMapOf(
            bfPLTImportLBXFileEventKey to fileCount.toString(),
        )
    }

    // region Companion object
    companion object {
        const val bfPLTImportLBXFileEventKey: String = "plt.import.lbx.count"
    } // endregion
}
