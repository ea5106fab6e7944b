/*
 * Logs only the merge-field count and offset as decimal strings, under the keys LabelEventInfo
 * defines for the same values.
 */
package com.obvovan.ptouch.bolap

data class MergeFieldEventInfo(
    val databaseMergeFieldCount: Int,
    val databaseMergeFieldOffset: Int
) {
    fun toLog(): MutableMap<String, String> {
        return mutableMapOf(
            LabelEventInfo.bfLabelMergeFieldCountKey to databaseMergeFieldCount.toString(),
            LabelEventInfo.bfLabelMergeFieldOffsetKey to databaseMergeFieldOffset.toString()
        )
    }
}
