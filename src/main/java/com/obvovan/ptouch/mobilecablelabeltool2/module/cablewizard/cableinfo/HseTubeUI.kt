/*
 * Defines an HSE tube label's media, length, auto-length flag and combined info.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.LbxMedia

interface HseTubeUI {

    val media: LbxMedia

    val length: Float

    var isAutoLength: Boolean

    val hseTubeInfo: HseTubeInfo
}
