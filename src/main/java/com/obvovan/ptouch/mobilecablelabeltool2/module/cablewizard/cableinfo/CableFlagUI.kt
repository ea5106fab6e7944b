/*
 * Sets the contract for a cable flag editor where diameter, flag length and layout can be changed,
 * while media and cableFlaInfo are read-only.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.CableCableFlagProperties
import com.obvovan.ptouch.lbxwrapper.LbxMedia

interface CableFlagUI {
    val media: LbxMedia
    var diameter: Int
    var flagLength: Int
    var layout: CableCableFlagProperties.Layout
    val cableFlaInfo: CableFlagInfo
}
