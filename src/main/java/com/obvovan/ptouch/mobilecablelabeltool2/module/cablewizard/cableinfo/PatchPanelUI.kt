/*
 * Contract for a patch-panel editor: settable block and layout settings, plus read-only media and
 * a PatchPanelInfo.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.CablePatchPanelProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia

interface PatchPanelUI {
    /**
     * blockNumber has no matching PatchPanelInfo field.
     */
    var blockNumber: Int
    var blockRatio: List<Int>
    var blockLength: Int
    var separator: CablePatchPanelProperties.Separator
    var vertical: Boolean
    var reverse: Boolean

    val media: LbxMedia
    val patchPanelInfo: PatchPanelInfo
}
