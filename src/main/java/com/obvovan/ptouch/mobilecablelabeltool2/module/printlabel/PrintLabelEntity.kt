/*
 * Bundles the printer model, label width, available resolutions, numbering flag and optional
 * database info that a print label screen is built from.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.printlabel

import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.LabelWidth
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.Resolution

data class PrintLabelEntity(
    val printerModel: PrinterModel,
    val width: LabelWidth,
    val resolutionList: List<Resolution>,
    val hasNumbering: Boolean,
    val databaseInfo: DatabaseInfo?
)
