/*
 * Declares what a die-cut flag screen exposes: read-only tape and snapshot, and an editable
 * layout.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.CableFleLabelProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia

interface DiecutFlagUI {
    val media: LbxMedia
    val diecutFlagInfo: DiecutFlagInfo
    var layout: CableFleLabelProperties.Layout
}
