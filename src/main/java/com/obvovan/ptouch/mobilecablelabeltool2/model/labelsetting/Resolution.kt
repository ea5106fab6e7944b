/*
 * Maps the three print resolutions to localized labels and SDK print qualities. Labels are read
 * from string resources once, when the enum initializes, and valueFromLabel compares against those
 * stored strings. printQuality chooses the SDK quality for a printer model and offers a speed
 * option only for models flagged for priority on quality.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting

import android.graphics.Point
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.sdk.PrinterInfo

enum class Resolution(val label: String, private val defaultPrintQuality: PrinterInfo.PrintQuality) {
    Low(BrApplication.instance.getString(R.string.resolution_low), PrinterInfo.PrintQuality.LOW_RESOLUTION),
    Normal(BrApplication.instance.getString(R.string.resolution_normal), PrinterInfo.PrintQuality.NORMAL),
    High(BrApplication.instance.getString(R.string.resolution_high), PrinterInfo.PrintQuality.HIGH_RESOLUTION_USING_HR_IMAGE),

    ;
    companion object {
        /**
         * Only the relation of y to x matters: (360,180) gives Low, (180,180) gives Normal and
         * (180,360) gives High. With integer coordinates one comparison always holds, so null is
         * never returned.
         */
        fun valueFromResolution(resolution: Point): Resolution? {
            return when {
                resolution.y < resolution.x -> Low
                resolution.y == resolution.x -> Normal
                resolution.y > resolution.x -> High
                else -> null
            }
        }
        /**
         * Exact match against the labels captured at initialization, and null for any other text.
         */
        fun valueFromLabel(label: String): Resolution? = values().find { it.label == label }
    }

    /**
     * For a model with isSupportPriorityOnQuality, Normal becomes NORMAL when the flag is on and
     * DOUBLE_SPEED when it is off, so PT_P900W with the flag off gets DOUBLE_SPEED. Other models,
     * such as PT_E550W, and the Low and High constants return the constant's own default quality.
     */
    fun printQuality(model: PrinterModel, enablePriorityOnQuality: Boolean): PrinterInfo.PrintQuality {
        return if (model.isSupportPriorityOnQuality) {
            when (this) {
                Low -> defaultPrintQuality
                Normal -> {
                    if (enablePriorityOnQuality) {
                        PrinterInfo.PrintQuality.NORMAL
                    } else {
                        PrinterInfo.PrintQuality.DOUBLE_SPEED
                    }
                }
                High -> defaultPrintQuality
            }
        } else {
            defaultPrintQuality
        }
    }
}
