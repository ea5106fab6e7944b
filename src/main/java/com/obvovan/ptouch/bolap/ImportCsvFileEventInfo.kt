package com.obvovan.ptouch.bolap

/**
 * Event Class that logs the count value of CSV file.
 * @property fileCount the count value.
 */
data class ImportCsvFileEventInfo(val fileCount: Int) {

    companion object {
        /**
         * The count is sent as its decimal string, e.g. 3 becomes "3", with no range check.
         */
        const val bfPLTImportCsvFileEventKey: String = "plt.import.csv.count"
    }

    /**
     * Convert the [ImportCsvFileEventInfo] to the log format.
     * @return the [ImportCsvFileEventInfo] as Map of strings.
     */
    fun toLog(): MutableMap<String, String> = mutableMapOf(
        bfPLTImportCsvFileEventKey to fileCount.toString()
    )
}
