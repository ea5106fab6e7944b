package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.LbxMedia

/**
 * Faceplate ui
 *
 */
interface FaceplateUI {

    /**
     * Faceplate info
     *
     */
    val faceplateInfo: FaceplateInfo

    /**
     * Media
     *
     */
    val media: LbxMedia

    /**
     * Length
     *
     */
    val length: Float

    /**
     * Block count
     *
     */
    var blockCount: Int

    /**
     * Vertical
     *
     */
    var vertical: Boolean
}
