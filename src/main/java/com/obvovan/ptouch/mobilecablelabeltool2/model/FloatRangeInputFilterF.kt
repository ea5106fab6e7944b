/*
 * Limits an edit field to one decimal number within min..max, inclusive. It checks the text that
 * each edit would produce, and turns a typed separator into the locale's decimal separator.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import android.text.InputFilter
import android.text.Spanned
import com.obvovan.ptouch.mobilecablelabeltool2.extension.StringExtension
import java.text.DecimalFormatSymbols

class FloatRangeInputFilterF(private val min:Float,private val max:Float):InputFilter,StringExtension {
    /**
     * Characters accepted as decimal separators; they are counted together, so only one may appear
     * in the text.
     */
    private val separatorList = listOf('.',',','\u066b')


    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dStart: Int,
        dEnd: Int,
    ): CharSequence? {
        // Rebuilds the full text as it would look after the edit: the kept prefix, then the
        // inserted text, then the kept suffix.
        val sourceString = StringBuilder().append(dest?.subSequence(0,dStart)).append(source?.subSequence(start,end))
            .append(dest?.subSequence(dEnd,dest.length)).toString()
        if (sourceString.count {
                it in separatorList
            } > 1){
            return ""
        }else separatorList.forEach {
            if (it.toString() == source?.subSequence(start, end)?.toString()) {
                // A lone separator keystroke is replaced and accepted without the range check.
                return DecimalFormatSymbols.getInstance().decimalSeparator.toString()
            }
        }
        // Returning null keeps the edit and an empty string rejects it. Example: with min 0 and
        // max 10, typing "5" after "9" gives 95, so the edit is rejected.
        return if (sourceString.toFloatInLocale()?.let { isInRange(min,max,it) } == true) null else ""
    }

    private fun isInRange(min:Float,max:Float,input:Float):Boolean{
        return input in min..max
    }
}
