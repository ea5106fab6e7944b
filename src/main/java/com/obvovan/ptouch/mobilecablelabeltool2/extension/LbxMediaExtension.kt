package com.obvovan.ptouch.mobilecablelabeltool2.extension

import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.PrinterType
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.LengthUnit
import java.text.DecimalFormat
import java.util.Locale

val LbxMedia.currentUnitMediaName: String
    get() {
        // Any unit other than inch gets the millimetre name.
        return if (AppPreferences.AppInfo.Unit.value == LengthUnit.inch) {
            mediaNameInch
        } else {
            mediaNameMM
        }
    }

/**
 * The default locale's decimal separator. Falls back to '.' when the default format is not a
 * DecimalFormat, so names then stay unchanged.
 */
private val localeSeparator: Char
    get() = (DecimalFormat.getInstance(Locale.getDefault()) as? DecimalFormat)?.decimalFormatSymbols?.decimalSeparator ?: '.'

/**
 * Replaces the decimal point with the locale's decimal separator, e.g. for locales using a comma as decimal.
 */
val LbxMedia.currentUnitLocaleMediaName: String
    get() {
        val nameWithCurrentUnit = if (AppPreferences.AppInfo.Unit.value == LengthUnit.inch) {
            mediaNameInch
        } else {
            mediaNameMM
        }

        return nameWithCurrentUnit.replace('.', localeSeparator)
    }

fun LbxMedia.Companion.valueOfMediaLocaleNameString(
    printerType: PrinterType,
    mediaName: String
): LbxMedia? {
    // Reverses the separator swap before lookup, e.g. "1,5" becomes "1.5".
    return LbxMedia.valueOfMediaName(
        printerType,
        mediaName.replace(localeSeparator, '.')
    )
}
