/*
 * Immutable record of a PVC tube label's settings: media, length, auto-size flag and optional
 * custom form input.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormInputEntity

data class PvcTubeInfo(
    val media: LbxMedia,
    val length: Float,
    val isAutoSize: Boolean,
    val customFormInputEntity: CustomFormInputEntity?,
)
