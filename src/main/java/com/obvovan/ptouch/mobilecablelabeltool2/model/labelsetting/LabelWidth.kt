/*
 * Lists every supported tape width and pairs each one with its core media value and its printer
 * SDK media value, so code can move between the two libraries. The lookups scan entries in
 * declaration order and return the first match.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting

import com.obvovan.ptouch.lbxwrapper.LbxMedia
import com.obvovan.ptouch.lbxwrapper.PrinterType
import com.obvovan.ptouch.mobilecablelabeltool2.extension.currentUnitLocaleMediaName
import com.obvovan.ptouch.mobilecablelabeltool2.extension.currentUnitMediaName
import com.obvovan.ptouch.mobilecablelabeltool2.extension.valueOfMediaLocaleNameString
import com.obvovan.ptouch.sdk.LabelInfo

/**
 * coreValue is unique to each entry, but sdkMedia is not: SL_24 and SL_36 reuse W24 and W36.
 */
enum class LabelWidth(val coreValue: LbxMedia, val sdkMedia: LabelInfo.PT) {
    W3_5(LbxMedia.PT_3_5mm, LabelInfo.PT.W3_5),
    W6(LbxMedia.PT_6mm, LabelInfo.PT.W6),
    W9(LbxMedia.PT_9mm, LabelInfo.PT.W9),
    W12(LbxMedia.PT_12mm, LabelInfo.PT.W12),
    W18(LbxMedia.PT_18mm, LabelInfo.PT.W18),
    W24(LbxMedia.PT_24mm, LabelInfo.PT.W24),
    W36(LbxMedia.PT_36mm, LabelInfo.PT.W36),
    HS3_W5(LbxMedia.PT_HS_5_2mm, LabelInfo.PT.HS3_W5),
    HS_W6(LbxMedia.PT_HS_5_8mm, LabelInfo.PT.HS_W6),
    HS_W9(LbxMedia.PT_HS_8_8mm, LabelInfo.PT.HS_W9),
    HS3_W9(LbxMedia.PT_HS_9_0mm, LabelInfo.PT.HS3_W9),
    HS3_W11(LbxMedia.PT_HS_11_2mm, LabelInfo.PT.HS3_W11),
    HS_W12(LbxMedia.PT_HS_11_7mm, LabelInfo.PT.HS_W12),
    HS_W18(LbxMedia.PT_HS_17_7mm, LabelInfo.PT.HS_W18),
    HS3_W21(LbxMedia.PT_HS_21_0mm, LabelInfo.PT.HS3_W21),
    HS_W24(LbxMedia.PT_HS_23_6mm, LabelInfo.PT.HS_W24),
    HS3_W31(LbxMedia.PT_HS_31_0mm, LabelInfo.PT.HS3_W31),
    FL_W21_45(LbxMedia.PT_FL_21mm_45mm, LabelInfo.PT.FLE_W21H45),
    /**
     * Because W24 is declared first, valueFromSDKMedia(W24) returns W24 and never SL_24; the same
     * holds for SL_36.
     */
    SL_24(LbxMedia.PT_SL_24mm, LabelInfo.PT.W24),
    SL_36(LbxMedia.PT_SL_36mm, LabelInfo.PT.W36),
    PVC_W2_5(LbxMedia.PT_PVC_Dia_2_5mm, LabelInfo.PT.R2_5),
    PVC_W3(LbxMedia.PT_PVC_Dia_3mm, LabelInfo.PT.R3_0),
    PVC_W3_5(LbxMedia.PT_PVC_Dia_3_5mm, LabelInfo.PT.R3_5),
    PVC_W4(LbxMedia.PT_PVC_Dia_4mm, LabelInfo.PT.R4_0),
    PVC_W5(LbxMedia.PT_PVC_Dia_5mm, LabelInfo.PT.R5_0),
    PVC_W6(LbxMedia.PT_PVC_Dia_6mm, LabelInfo.PT.R6_0),
    PVC_W6_5(LbxMedia.PT_PVC_Dia_6_5mm, LabelInfo.PT.R6_5);

    /**
     * The name comes from the core media value, formatted in the current unit.
     */
    fun getCurrentUnitMediaName(): String = coreValue.currentUnitMediaName

    fun getCurrentUnitLocaleMediaName(): String = coreValue.currentUnitLocaleMediaName

    companion object {
        /**
         * Returns null for SDK media with no entry, such as a value no entry lists.
         */
        fun valueFromSDKMedia(media: LabelInfo.PT) = values().firstOrNull { media == it.sdkMedia }

        fun valueFromCoreValue(coreValue: LbxMedia) = values().firstOrNull { it.coreValue == coreValue }

        /**
         * The name is resolved to a core value in the PT printer's naming first. A null result
         * gives null, but first requires an entry with that core value and throws
         * NoSuchElementException when none exists.
         */
        fun valueFromMediaName(name: String): LabelWidth? {
            val coreValue = LbxMedia.valueOfMediaLocaleNameString(PrinterType.PT, name)
            if (coreValue != null) {
                return values().first { it.coreValue == coreValue }
            }
            return null
        }
    }
}
