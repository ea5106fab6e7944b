/*
 * Read-only view of a cable form's media and nullable length.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.cablewizard.cableinfo

import com.obvovan.ptouch.lbxwrapper.LbxMedia

interface CableUI {
    val length: Float?
    val media: LbxMedia
}
