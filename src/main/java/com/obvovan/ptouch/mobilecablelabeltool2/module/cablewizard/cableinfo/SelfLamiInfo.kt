package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormInputEntity

/**
 * Self-laminating tube info
 */
data class SelfLamiInfo(
    val media: LbxMedia,
    val length: Float,
    val isAutoSize: Boolean,
    val customFormInputEntity: CustomFormInputEntity?
)
