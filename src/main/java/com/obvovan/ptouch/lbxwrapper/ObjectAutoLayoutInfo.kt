/*
 * Gives each object auto-layout defaults (resizable, neither expandable nor contractible), which
 * implementers can override, and maps a fitting direction to the matching flag.
 */
package com.obvovan.ptouch.lbxwrapper

import android.graphics.Point
import org.json.JSONException

internal interface ObjectAutoLayoutInfo : ObjectAutoLayoutRectUtility {

    val isResizable: Boolean get() = true

    val isExpandable: Boolean get() = false

    val isContractible: Boolean get() = false

    /**
     * Because this `when` is an expression, adding a new AutoLayoutFittingType constant makes this
     * stop compiling until it is handled here.
     */
    fun isFlexible(type: AutoLayoutFittingType) =
        when (type) {
            AutoLayoutFittingType.EXPAND -> isExpandable
            AutoLayoutFittingType.CONTRACT -> isContractible
        }

    @Throws(JSONException::class)
    fun layoutProcess(orientation: PaperOrientation, targetSize: Int, targetOrigin: Point)
}
