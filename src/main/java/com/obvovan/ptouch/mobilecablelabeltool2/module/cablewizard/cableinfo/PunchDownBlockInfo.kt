/*
 * Bundles one punch-down block label setup as read-only values: media, module width, block type,
 * numbering sequence type and its start value.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.CablePunchDownProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia

/**
 * Equality and copy() cover all five constructor fields.
 */
data class PunchDownBlockInfo(val media: LbxMedia,
                              val moduleWidth: Float,
                              val blockType: CablePunchDownProperties.BlockType,
                              val sequenceType: CablePunchDownProperties.SequenceType,
                              val startValue: Int)
