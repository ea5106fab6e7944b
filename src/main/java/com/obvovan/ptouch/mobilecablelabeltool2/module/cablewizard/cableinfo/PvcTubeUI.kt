/*
 * Contract for a PVC tube settings screen, exposing media, length, the auto-length flag and the
 * combined info.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.LbxMedia

interface PvcTubeUI {
    val media: LbxMedia
    var isAutoLength: Boolean
    val length: Float
    val pvcTubeInfo: PvcTubeInfo
}
