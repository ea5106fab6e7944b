package com.obvovan.ptouch.bolap

/**
 * Event Class that logs information related to the value of whether or not a banner can be displayed.
 * @property isDisplayAvailable the value of whether or not a banner can be displayed.
 */
data class DisplayBannerEventInfo(val isDisplayAvailable: Boolean) {

    companion object {
        /**
         * Public so callers can use the key directly. The value is Boolean.toString(), so it is
         * always "true" or "false".
         */
        const val bfPLTDisplayBannerEventKey: String = "plt.banner.display"
    }

    /**
     * Convert the [DisplayBannerEventInfo] to the log format.
     * @return the [DisplayBannerEventInfo] as Map of strings.
     */
    fun toLog(): MutableMap<String, String> = mutableMapOf(
        bfPLTDisplayBannerEventKey to isDisplayAvailable.toString()
    )

}
