package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.LbxMedia

/**
 * The interface of a Self-laminating Tube Input Screen
 */
interface SelfLamiUI {

    /**
     * Get the media.
     */
    val media: LbxMedia

    /**
     * Get the cable length.
     */
    val length: Float

    /**
     * Get/Set auto label length.
     */
    var isAutoLength: Boolean

    /**
     * Get SelfLamiInfo object.
     */
    val selfLamiInfo: SelfLamiInfo
}
