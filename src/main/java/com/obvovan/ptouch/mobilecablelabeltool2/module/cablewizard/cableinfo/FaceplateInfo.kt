package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.LbxMedia

/**
 * Faceplate info
 *
 */
data class FaceplateInfo(
    val media: LbxMedia,
    val length: Float,
    val blockCount: Int,
    val vertical: Boolean
)
