/*
 * Bundles one patch-panel label setup as read-only values: media, UI type, block length and
 * ratios, orientation, separator style and reverse flag.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.CablePatchPanelProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia

/**
 * Equality and copy() cover all seven constructor fields.
 */
data class PatchPanelInfo(val media: LbxMedia,
                          val uiType: Int,
                          val blockLength: Int,
                          val blockRatio: List<Int>,
                          val vertical: Boolean,
                          val separator: CablePatchPanelProperties.Separator,
                          val reverse: Boolean)
