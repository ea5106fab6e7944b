/*
 * Contract for a punch-down block editor: settable width, block type, sequence type and start
 * value, plus read-only media and a PunchDownBlockInfo.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.CablePunchDownProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia

interface PunchDownBlockUI {
    /**
     * Float, matching PunchDownBlockInfo.moduleWidth.
     */
    var moduleWidth: Float
    var blockType: CablePunchDownProperties.BlockType
    var sequenceType: CablePunchDownProperties.SequenceType
    var startValue: Int

    val media: LbxMedia
    val punchDownBlockInfo: PunchDownBlockInfo
}
