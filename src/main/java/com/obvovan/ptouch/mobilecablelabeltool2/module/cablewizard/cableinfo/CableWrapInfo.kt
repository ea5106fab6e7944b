/*
 * Holds one immutable snapshot of every cable wrap setting, from tape and length to sizing,
 * orientation, wire size and repeated text, plus optional custom form input.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.CableCableWrapProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.customform.CustomFormInputEntity

data class CableWrapInfo(
    val media: LbxMedia,
    val length: Float,
    val isAutoSize: Boolean,
    val vertical: Boolean,
    val unitOfMeasure: CableCableWrapProperties.UnitOfMeasure,
    val diameter: Int,
    val awg: CableCableWrapProperties.AWG,
    val repeatedText: Boolean,
    val customFormInputEntity: CustomFormInputEntity?
)
