package com.obvovan.ptouch.bolap

/**
 * Event Class that logs information related to the imported custom form.
 * @property fileCount Count value of imported custom form.
 */
data class ImportCustomFormEventInfo(val fileCount: Int) {

    companion object {
        const val bfPLTImportCustomFormEventKey: String = "plt.import.customform.count"
    }

    /**
     * Converts to the log format. The count is sent unchecked as a decimal string.
     */
    fun toLog(): MutableMap<String, String> = mutableMapOf(
        bfPLTImportCustomFormEventKey to fileCount.toString()
    )
}
