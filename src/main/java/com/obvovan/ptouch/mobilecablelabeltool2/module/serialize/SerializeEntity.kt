/*
 * Holds one text to be serialized, along with two character ranges in it, Normal and Advanced,
 * each with its own property and number system. The Normal/Advanced type passed to the methods
 * selects which range they read. One method colours the chosen range, and one lists which number
 * systems that range's characters allow. Another proposes an Advanced range from the text left
 * over by the Normal range. Cloning gives each copy its own properties, while a data-class copy()
 * would share them.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.serialize

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.obvovan.ptouch.mobilecablelabeltool2.R
import com.obvovan.ptouch.mobilecablelabeltool2.model.BrApplication
import com.obvovan.ptouch.mobilecablelabeltool2.module.serializetextrange.SerializeTextRangeType
import com.obvovan.ptouch.serialize.SerializeProperty
import com.obvovan.ptouch.serialize.SerializeSystemType
import com.obvovan.ptouch.serialize.SerializeType
import java.io.Serializable
import kotlin.ranges.IntRange

/**
 * The two nullable Booleans start as null. Both system types start as DecimalSystem, and the
 * orientation starts as Vertical.
 */
data class SerializeEntity(
    val targetText: String,
    var normalSerializeProperty: SerializeProperty,
    var advancedSerializeProperty: SerializeProperty,
    var serializeType: SerializeType,
    var normalSerializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem,
    var advancedSerializeSystemType: SerializeSystemType = SerializeSystemType.DecimalSystem,
    var isAdvancedSerialize: Boolean? = null,
    var serializeOrientation: SerializeOrientation = SerializeOrientation.Vertical,
    var isArrangeZShapeCheckBox: Boolean? =null): Serializable, Cloneable {

    /** Get the highlighted string.
     *  @param type The SerializeTextRangeType(Normal / Advanced)
     *  @return The highlighted SpannableString
     */
    fun highlightedString(type: SerializeTextRangeType): SpannableString{
        // A new SpannableString is built on every call, so colour spans never pile up on an
        // earlier result.
        val spannableString = SpannableString(targetText)
        val colorSpan = ForegroundColorSpan(BrApplication.instance.getColor(R.color.colorAccent))
        val start: Int = if(type == SerializeTextRangeType.Normal) normalSerializeProperty.textRangeStart else advancedSerializeProperty.textRangeStart
        val end: Int = if(type == SerializeTextRangeType.Normal) normalSerializeProperty.textRangeEnd else advancedSerializeProperty.textRangeEnd
        // The chosen range must lie inside targetText with start <= end, or Android rejects the
        // span.
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /** Get the SerializeSystemTypes ("Decimal System", "Hexadecimal Number System", "Octal Number System") that the characters in the text range allow.
     * @param type The SerializeTextRangeType(Normal / Advanced)
     * @return The ArrayList holding the available SerializeSystemTypes
     */
    fun setSerializeSystem(type: SerializeTextRangeType): ArrayList<SerializeSystemType>{
        var mSerializeSystemTypeForSpinner: ArrayList<SerializeSystemType> = arrayListOf(SerializeSystemType.DecimalSystem)
        val hexLetters: ArrayList<Char> = arrayListOf('A','B','C','D','E','F')
        val nonOctalDigits: ArrayList<Char> = arrayListOf('8','9')
        val mSerializeProperty = if( type == SerializeTextRangeType.Normal )   normalSerializeProperty else advancedSerializeProperty

        // A reversed range returns Decimal only, before subSequence is called with bounds it would
        // throw on. An empty range (start == end) also ends with Decimal only, since the loop
        // never runs.
        if(mSerializeProperty.textRangeEnd < mSerializeProperty.textRangeStart){
            return mSerializeSystemTypeForSpinner
        }
        val serializeText = targetText.subSequence(mSerializeProperty.textRangeStart,mSerializeProperty.textRangeEnd)

        // Characters are scanned from left to right. The first digit from 0 to 7 ends the scan
        // with all three systems, whatever came before it. For example, "B3" returns Octal,
        // Decimal and Hexadecimal.
        for(res in 0  until serializeText.length){
            val char = serializeText[res]

            if(char.isDigit()) {
                if (nonOctalDigits.contains(char)) {
                    // A digit 8 or 9 replaces the list with Decimal and Hexadecimal. So "9A" ends
                    // as Decimal and Hexadecimal, because 'A' finds Hexadecimal already present.
                    // Only upper-case A to F count as letters, and other characters are ignored.
                    mSerializeSystemTypeForSpinner = arrayListOf(SerializeSystemType.DecimalSystem, SerializeSystemType.Hexadecimal)
                } else {
                    // A digit 0-7 allows every system
                    return arrayListOf(SerializeSystemType.OctalNumberSystem, SerializeSystemType.DecimalSystem, SerializeSystemType.Hexadecimal)
                }
            }else if(hexLetters.contains(char)){
                // This check keeps Hexadecimal from being added twice when several letters appear.
                if(!mSerializeSystemTypeForSpinner.contains(SerializeSystemType.Hexadecimal)){
                    mSerializeSystemTypeForSpinner.add(SerializeSystemType.Hexadecimal)
                }
            }
        }
        return mSerializeSystemTypeForSpinner
    }

    /** Calculated initial range of the Advanced Serialize through Normal Serialize
     * @return IntRange
     */
    fun calcAdvancedSerializeInitialRange(useCurrentValue: Boolean = true): IntRange {
        val textLength = targetText.length
        // The stored Advanced range is reused only when neither of its ends is 0 and
        // useCurrentValue is true. Passing false forces a range derived from the Normal range.
        if(advancedSerializeProperty.textRangeStart != 0 && advancedSerializeProperty.textRangeEnd != 0 && useCurrentValue){
            return IntRange(advancedSerializeProperty.textRangeStart, advancedSerializeProperty.textRangeEnd)
        } else if(normalSerializeProperty.textRangeStart ==0 && normalSerializeProperty.textRangeEnd == textLength) {
            // If the Normal range covers the whole text, nothing is left over, so the result is
            // 0..0.
            return IntRange(0,0)
        }else if(normalSerializeProperty.textRangeStart == 0 && normalSerializeProperty.textRangeEnd != textLength) {
            // If the Normal range starts at 0, the Advanced range takes the tail. For a text of
            // length 10 with Normal 0..4, the result is 4..10. The min keeps the start from going
            // past the text length.
            return IntRange(Math.min(normalSerializeProperty.textRangeEnd, targetText.length), targetText.length)
        }else if(normalSerializeProperty.textRangeStart != 0)    {
            // If the Normal range starts later, the Advanced range takes the head. For Normal
            // 3..10, the result is 0..3.
            return IntRange(0, Math.max(normalSerializeProperty.textRangeStart,0))
        } else {
            return IntRange(0,0)
        }
    }

    /** Clone this entity with copies of the serialize properties; isArrangeZShapeCheckBox is not carried over
     * @return SerializeEntity
     */
    override fun clone(): SerializeEntity {
        // targetText is passed on as is, while both properties are cloned. Editing the copy's
        // properties therefore leaves this entity's properties unchanged.
        return SerializeEntity(
            targetText,
            normalSerializeProperty.clone(),
            advancedSerializeProperty.clone(),
            serializeType,
            normalSerializeSystemType,
            advancedSerializeSystemType,
            isAdvancedSerialize,
            serializeOrientation,
            null
        )
    }
}
