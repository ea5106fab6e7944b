package com.obvovan.ptouch.bolap

/**
 * Event Class that logs the count value of excel file.
 * @property fileCount the count value.
 */
data class ImportExcelFileEventInfo(val fileCount: Int) {

    companion object {
        /**
         * Public key for the Excel import count. The value is sent unchecked as a decimal string,
         * e.g. 2 becomes "2".
         */
        const val bfPLTImportExceFilelEventKey: String = "plt.import.excel.count"
    }

    /**
     * Convert the [ImportExcelFileEventInfo] to the log format.
     * @return the [ImportExcelFileEventInfo] as Map of strings.
     */
    fun toLog(): MutableMap<String, String> = mutableMapOf(
        bfPLTImportExceFilelEventKey to fileCount.toString()
    )
}
