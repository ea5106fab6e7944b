/*
 * Converts between the label engine's pixel measure and millimetres or inches, and formats those
 * lengths as text for the unit chosen in the app preferences. Each constant carries its display
 * string and the number of decimals it shows by default. The companion helpers do not use an enum
 * receiver and go through AppInfo.Unit.value, so their output follows that preference as soon as
 * it changes.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import androidx.annotation.StringRes
import com.obvovan.lbxfreemovableview.view.RulerView
import com.obvovan.ptouch.lbxwrapper.Paper
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences.AppInfo
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.round

enum class LengthUnit(
    @StringRes val stringRes: Int,
    val defaultDigit: Int
) {
    /**
     * One decimal place by default, so millimetre lengths read like 12.4.
     */
    milli(R.string.mm, 1),
    inch(R.string.inch, 2);

    fun convertLbxCorePixelToValue(pixel: Float): Float {
        return when (this) {
            milli -> Paper.convertPixelToMM(pixel)
            inch -> Paper.convertPixelToInch(pixel)
        }
    }

    fun convertValueToCorePixel(value: Float): Float {
        return when (this) {
            milli -> Paper.convertMMToPixel(value)
            inch -> Paper.convertInchToPixel(value)
        }
    }

    /**
     * Cuts to the given number of decimals by scaling: 12.37 with digit 1 becomes floor(123.7) /
     * 10 = 12.3, while unitCeil gives 12.4 and unitRound gives 12.4.
     */
    private fun unitFloor(value: Float, digit: Int): Float {
        val scale = 10f.pow(digit)
        return floor(value * scale) / scale
    }

    private fun unitCeil(value: Float, digit: Int): Float {
        val scale = 10f.pow(digit)
        return ceil(value * scale) / scale
    }

    private fun unitRound(value: Float, digit: Int): Float {
        val scale = 10f.pow(digit)
        return round(value * scale) / scale
    }

    private fun getString(value: Float, digit: Int): String {
        // The format uses the default locale, so the decimal separator may be a comma.
        return "%.${digit}f".format(value)
    }

    companion object {
        /**
         * Digit defaults to the decimals of the currently selected unit, read again at each call.
         */
        fun convertLbxCorePixelToFlooredUnitString(pixel: Float, digit: Int = AppInfo.Unit.value.defaultDigit): String {
            val valueInUnit = convertLbxCorePixelToValue(pixel)
            val flooredValue = AppInfo.Unit.value.unitFloor(valueInUnit, digit)
            return AppInfo.Unit.value.getString(flooredValue, digit)
        }
        fun convertLbxCorePixelToCeiledUnitString(pixel: Float, digit: Int = AppInfo.Unit.value.defaultDigit): String {
            val valueInUnit = convertLbxCorePixelToValue(pixel)
            val ceiledValue = AppInfo.Unit.value.unitCeil(valueInUnit, digit)
            return AppInfo.Unit.value.getString(ceiledValue, digit)
        }
        fun convertLbxCorePixelToRoundedUnitString(pixel: Float, digit: Int = AppInfo.Unit.value.defaultDigit): String {
            val valueInUnit = convertLbxCorePixelToValue(pixel)
            val roundedValue = AppInfo.Unit.value.unitRound(valueInUnit, digit)
            return AppInfo.Unit.value.getString(roundedValue, digit)
        }

        fun convertLbxCorePixelToMM(pixel: Float): Float {
            val floatMM = Paper.convertPixelToMM(pixel)
            // Yields millimetres rounded to one decimal whatever unit is selected, since only the
            // rounding routine is taken from the current unit.
            return AppInfo.Unit.value.unitRound(floatMM, LengthUnit.milli.defaultDigit)
        }

        fun convertLbxCorePixelToValue(pixel: Float): Float {
            return AppInfo.Unit.value.convertLbxCorePixelToValue(pixel)
        }

        fun convertValueToCorePixel(value: Float): Float {
            return AppInfo.Unit.value.convertValueToCorePixel(value)
        }
    }

    val rulerViewUnit: RulerView.Unit get() = when(this) {
        milli -> RulerView.Unit.MILLI
        inch -> RulerView.Unit.INCH
    }
}
