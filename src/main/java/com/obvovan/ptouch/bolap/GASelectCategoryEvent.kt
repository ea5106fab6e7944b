package com.obvovan.ptouch.bolap

/**
 * Event Class that logs the template category selected in the GA module.
 * @property categoryName the name of the selected category.
 */
data class GASelectCategoryEvent(val categoryName: String) {

    companion object {
        private const val bfGaSelectCategoryKey: String = "ga.category.select"
    }

    /**
     * Convert the [GASelectCategoryEvent] to the log format.
     * @return the [GASelectCategoryEvent] as Map of strings.
     */
    fun toLog(): Map<String, String> = mutableMapOf(
        bfGaSelectCategoryKey to categoryName
    )
}
