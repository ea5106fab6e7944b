/*
 * Carries the label width, length and auto-length flag between the interactor, presenter and view.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.configurelabel

import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.LabelWidth

data class ConfigureLabelEntity(
    val media: LabelWidth,
    val length: Float,
    val isAutoLength: Boolean
)
