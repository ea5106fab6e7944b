/*
 * Holds the print options for one job: copy count, quality priority, optional numbering,
 * resolution and four cut flags. Every field except numberingInfo is var, so it can change after
 * construction.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.Resolution

data class PrintLabelParameter(
        var copies: Int,
        var enablePriorityOnQuality: Boolean,
        val numberingInfo: NumberingInfo?,
        var resolution: Resolution,
        var enableAutoCut: Boolean,
        var enableHalfCut: Boolean,
        var enableCutAtEnd: Boolean,
        var enableManualCut: Boolean
)
