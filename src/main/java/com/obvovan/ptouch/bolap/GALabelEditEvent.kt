package com.obvovan.ptouch.bolap

/**
 * Event Class that logs where the label being edited in the GA module came from.
 * @property editSource the source of the label, e.g. BlankPaper or Template.
 */
data class GALabelEditEvent(val editSource: LabelEventInfo.EditSource) {

    companion object {
        private const val bfGaLabelEditSourceKey: String = "ga.label.editSource"
    }

    /**
     * Convert the [GALabelEditEvent] to the log format.
     * @return the [GALabelEditEvent] as Map of strings.
     */
    fun toLog(): Map<String, String> = mutableMapOf(
        bfGaLabelEditSourceKey to editSource.sendValue
    )
}
