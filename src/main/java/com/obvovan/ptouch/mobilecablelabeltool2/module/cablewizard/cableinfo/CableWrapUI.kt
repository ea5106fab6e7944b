/*
 * Declares what a cable wrap screen exposes: editable sizing and text options, read-only tape and
 * length, and a cableWrapInfo snapshot.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.CableCableWrapProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia

interface CableWrapUI {
    val media: LbxMedia
    var isVertical: Boolean
    var unitOfMeasure: CableCableWrapProperties.UnitOfMeasure
    var isAutoLength: Boolean
    var diameter: Int
    var awg: CableCableWrapProperties.AWG
    var isRepeatText: Boolean
    val length: Float
    val cableWrapInfo: CableWrapInfo
}
