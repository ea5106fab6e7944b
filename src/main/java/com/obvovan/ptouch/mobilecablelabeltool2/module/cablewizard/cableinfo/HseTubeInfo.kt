/*
 * Holds the values that describe an HSE tube label, plus its default length.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.Paper
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormInputEntity

data class HseTubeInfo(
    val media: LbxMedia,
    val length: Float,
    val isAutoSize: Boolean,
    val customFormInputEntity: CustomFormInputEntity?
)

/**
 * The default length is 16.3 mm, converted into the pixel units used by the lbx core.
 */
internal val hseTubeDefaultLength: Float = Paper.convertMMToPixel(16.3f)
