/*
 * Holds an immutable snapshot of a die-cut flag label: its tape, chosen layout and optional custom
 * form input.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.CableFleLabelProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormInputEntity

data class DiecutFlagInfo(
    val media: LbxMedia,
    val layout: CableFleLabelProperties.Layout,
    val customFormInputEntity: CustomFormInputEntity?
)
