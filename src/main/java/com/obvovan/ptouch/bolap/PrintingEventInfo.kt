/*
 * Records the settings of one print run and turns them into a string-keyed map for logging.
 * Integers become decimal strings and booleans become "true" or "false".
 */
package com.obvovan.ptouch.bolap

data class PrintingEventInfo(
    val copies: Int,
    val totalPages: Int,
    val totalLength: Int,
    val autoCut: Boolean,
    val halfCut: Boolean,
    val chain: Boolean,
    val specialTape: Boolean,
    val priorityOnQuality: Boolean
) {
    /**
     * Because mutableMapOf keeps insertion order, entries come out in the order listed, so copies
     * = 3 gives "printing.copies" = "3" first. The four cut flags share the "printing.cutOption."
     * prefix, while priorityOnQuality does not.
     */
    fun toLog(): Map<String, String> = mutableMapOf(
        bfPrintingCopiesKey to copies.toString(),
        bfPrintingTotalPagesKey to totalPages.toString(),
        bfPrintingTotalLengthKey to totalLength.toString(),
        bfPrintingAutoCutKey to autoCut.toString(),
        bfPrintingHalfCutKey to halfCut.toString(),
        bfPrintingChainKey to chain.toString(),
        bfPrintingSpecialTapeKey to specialTape.toString(),
        bfPrintingPriorityOnQualityKey to priorityOnQuality.toString(),
    )

    companion object {
        private const val bfPrintingCopiesKey = "printing.copies"
        private const val bfPrintingTotalPagesKey = "printing.totalpages"
        private const val bfPrintingTotalLengthKey = "printing.totallength"
        private const val bfPrintingAutoCutKey = "printing.cutOption.autoCut"
        private const val bfPrintingHalfCutKey = "printing.cutOption.halfCut"
        private const val bfPrintingChainKey = "printing.cutOption.chain"
        private const val bfPrintingSpecialTapeKey = "printing.cutOption.specialTape"
        private const val bfPrintingPriorityOnQualityKey = "printing.priorityOnQuality"
    }
}
