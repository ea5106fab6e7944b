package com.obvovan.ptouch.bolap

/**
 * Event Class that logs information about the object inside the GA module.
 * @property frame the frame specification value related to the objects when you edit the objects in the GA module.
 * @property font the font specification value related to the objects when you edit the objects in the GA module.
 * @property textDirection the text direction specification value related to the objects when you edit the objects in the GA module.
 */
data class GAObjectEventInfo(
    val frame: String?,
    val font: List<String>,
    val textDirection: TextDirection
) {

    companion object {
        private const val bfGaObjectFrameKey: String = "ga.object.frame"
        private const val bfGaObjectFontKey: String = "ga.object.font"
        private const val bfGaObjectTextDirectionKey: String = "ga.object.textDirection"
    }

    /**
     * Text Direction
     * @property sendValue Value to be sent.
     */
    enum class TextDirection(val sendValue: String) {
        Horizontal("Horizontal"),
        Vertical("Vertical")
    }

    /**
     * Convert the [GAObjectEventInfo] to the log format.
     * @return the [GAObjectEventInfo] as Map of strings.
     */
    fun toLog(): MutableMap<String, String> {
        // Text direction is always present. Its sendValue, e.g. "Vertical", is sent rather than
        // the enum name, so renaming a constant does not change the log.
        val data: MutableMap<String, String> = mutableMapOf(
            Pair(bfGaObjectTextDirectionKey, this.textDirection.sendValue)
        )
        // The frame key is left out entirely when frame is null, rather than sent with an empty
        // value.
        this.frame?.let {
            data.put(bfGaObjectFrameKey, it)
        }
        data.put(bfGaObjectFontKey, InfoUtil.toSendString(this.font, bfGaObjectFontKey))

        return data
    }
}
