/*
 * Defines a catalogue of label media for four printer families (QL, PT, VC, RD). Each entry pairs
 * a numeric media ID with metric and inch display names, flags for special stock, a split count
 * and the printer family it belongs to. The companion looks entries up by ID or by display name
 * within one family. Media IDs repeat across families, and some repeat within the QL family, so
 * every lookup filters by printer type and returns the first match in declaration order.
 */
package com.obvovan.ptouch.lbxwrapper

/**
 * Every entry supplies an ID, two display names and a PrinterType. The flags default to false and
 * splitCount defaults to 1. Because type comes after the defaulted parameters and has no default,
 * each entry must pass it by name. The flags are independent: a round QL label sets both isDiecut
 * and isDia.
 */
enum class LbxMedia(
    val mediaID: Int,
    val mediaNameMM: String,
    val mediaNameInch: String,
    val isDiecut: Boolean = false,
    val isDia: Boolean = false,
    val isRedBlack: Boolean = false,
    val isFLe: Boolean = false,
    val isPVC: Boolean = false,
    val isHSe: Boolean = false,
    val splitCount: Int = 1,
    val type: PrinterType
) {
    // QL Labels (54)
    QL_12mm(0x0101, "12mm", "0.47\"", type = PrinterType.QL),
    /**
     * These IDs are only meaningful together with PrinterType.QL. For example, 0x0101 is QL_12mm
     * here but PT_6mm in the PT family, which is why valueOf always checks type.
     */
    QL_29mm(0x0102, "29mm", "1.1\"", type = PrinterType.QL),
    QL_38mm(0x0108, "38mm", "1.4\"", type = PrinterType.QL),
    QL_50mm(0x0106, "50mm", "1.9\"", type = PrinterType.QL),
    QL_54mm(0x0105, "54mm", "2.1\"", type = PrinterType.QL),
    QL_62mm(0x0103, "62mm", "2.4\"", type = PrinterType.QL),
    QL_102mm(0x0104, "102mm", "4\"", type = PrinterType.QL),
    QL_103mm(0x0109, "103mm", "4.07\"", type = PrinterType.QL),
    /**
     * This entry reuses 0x0103 from QL_62mm and differs only by isRedBlack. valueOf(QL, 0x0103)
     * reaches QL_62mm first and returns it, so this entry is found by its own display names or
     * referenced directly.
     */
    QL_62mmRB(0x0103, "62mm Black/Red", "2.4\" Black/Red", isRedBlack = true, type = PrinterType.QL),
    /**
     * Die-cut entries carry width × length in both names. The character between the numbers is "×"
     * (U+00D7), not the letter x. Name lookups must pass that exact character.
     */
    QL_17mm_54mm(0x010D, "17mm × 54mm", "0.66\" × 2.1\"", isDiecut = true, type = PrinterType.QL),
    QL_17mm_87mm(0x010E, "17mm × 87mm", "0.66\" × 3.4\"", isDiecut = true, type = PrinterType.QL),
    QL_23mm_23mm(0x0172, "23mm × 23mm", "0.9\" × 0.9\"", isDiecut = true, type = PrinterType.QL),
    QL_29mm_42mm(0x0166, "29mm × 42mm", "1.1\" × 1.6\"", isDiecut = true, type = PrinterType.QL),
    QL_29mm_90mm(0x010F, "29mm × 90mm", "1.1\" × 3.5\"", isDiecut = true, type = PrinterType.QL),
    QL_38mm_90mm(0x0110, "38mm × 90mm", "1.4\" × 3.5\"", isDiecut = true, type = PrinterType.QL),
    QL_39mm_48mm(0x016F, "39mm × 48mm", "1.5\" × 1.8\"", isDiecut = true, type = PrinterType.QL),
    QL_52mm_29mm(0x0176, "52mm × 29mm", "2\" × 1.1\"", isDiecut = true, type = PrinterType.QL),
    QL_54mm_29mm(0x017E, "54mm × 29mm", "2.1\" × 1.1\"", isDiecut = true, type = PrinterType.QL),
    QL_60mm_86mm(0x017F, "60mm × 86mm", "2.3\" × 3.4\"", isDiecut = true, type = PrinterType.QL),
    /**
     * The inch name lists the dimensions in the reverse order of the mm name. Lookups compare
     * whole strings, so each name must be matched exactly as written here.
     */
    QL_62mm_29mm(0x0112, "62mm × 29mm", "1.1\" × 2.4\"", isDiecut = true, type = PrinterType.QL),
    QL_62mm_100mm(0x0113, "62mm × 100mm", "2.4\" × 3.9\"", isDiecut = true, type = PrinterType.QL),
    QL_102mm_51mm(0x016D, "102mm × 51mm", "1.9\" × 4\"", isDiecut = true, type = PrinterType.QL),
    QL_102mm_152mm(0x016E, "102mm × 152mm", "4\" × 6\"", isDiecut = true, type = PrinterType.QL),
    QL_103mm_164mm(0x0181, "103mm × 164mm", "4.07\" × 6.4\"", isDiecut = true, type = PrinterType.QL),
    /**
     * The three QL round labels are the only entries with isDia set. The PVC tube entries below
     * mention Dia in their names but set only isPVC.
     */
    QL_12mm_Dia(0x016A, "12mm Dia", "0.47\" Dia", isDiecut = true, isDia = true, type = PrinterType.QL),
    QL_24mm_Dia(0x016B, "24mm Dia", "0.94\" Dia", isDiecut = true, isDia = true, type = PrinterType.QL),
    QL_58mm_Dia(0x0111, "58mm Dia", "2.2\" Dia", isDiecut = true, isDia = true, type = PrinterType.QL),
    /**
     * Split variants have their own IDs, distinct from the single-lane 12mm entry (0x0101).
     * splitCount gives the number of lanes: 2 here, 3 and 4 in the rows below.
     */
    QL_12mm_x2(0x0115, "12mm × 2", "0.47\" × 2", splitCount = 2, type = PrinterType.QL),
    QL_29mm_x2(0x0116, "29mm × 2", "1.1\" × 2", splitCount = 2, type = PrinterType.QL),
    QL_38mm_x2(0x0128, "38mm × 2", "1.4\" × 2", splitCount = 2, type = PrinterType.QL),
    QL_50mm_x2(0x011A, "50mm × 2", "1.9\" × 2", splitCount = 2, type = PrinterType.QL),
    QL_54mm_x2(0x0119, "54mm × 2", "2.1\" × 2", splitCount = 2, type = PrinterType.QL),
    QL_62mm_x2(0x0117, "62mm × 2", "2.4\" × 2", splitCount = 2, type = PrinterType.QL),
    /**
     * This entry shares 0x0117 with QL_62mm_x2, just as the x3 and x4 red/black entries share IDs
     * with their plain counterparts. An ID lookup returns the plain entry in each of these pairs.
     */
    QL_62mmRB_x2(0x0117, "62mm Black/Red × 2", "2.4\" Black/Red × 2", isRedBlack = true, splitCount = 2, type = PrinterType.QL),
    QL_102mm_x2(0x0118, "102mm × 2", "4\" × 2", splitCount = 2, type = PrinterType.QL),
    QL_103mm_x2(0x0129, "103mm × 2", "4.07\" × 2", splitCount = 2, type = PrinterType.QL),
    QL_12mm_x3(0x011B, "12mm × 3", "0.47\" × 3", splitCount = 3, type = PrinterType.QL),
    QL_29mm_x3(0x011C, "29mm × 3", "1.1\" × 3", splitCount = 3, type = PrinterType.QL),
    QL_38mm_x3(0x012C, "38mm × 3", "1.4\" × 3", splitCount = 3, type = PrinterType.QL),
    QL_50mm_x3(0x0120, "50mm × 3", "1.9\" × 3", splitCount = 3, type = PrinterType.QL),
    QL_54mm_x3(0x011F, "54mm × 3", "2.1\" × 3", splitCount = 3, type = PrinterType.QL),
    QL_62mm_x3(0x011D, "62mm × 3", "2.4\" × 3", splitCount = 3, type = PrinterType.QL),
    QL_62mmRB_x3(0x011D, "62mm Black/Red × 3", "2.4\" Black/Red × 3", isRedBlack = true, splitCount = 3, type = PrinterType.QL),
    QL_102mm_x3(0x011E, "102mm × 3", "4\" × 3", splitCount = 3, type = PrinterType.QL),
    QL_103mm_x3(0x012D, "103mm × 3", "4.07\" × 3", splitCount = 3, type = PrinterType.QL),
    QL_12mm_x4(0x0121, "12mm × 4", "0.47\" × 4", splitCount = 4, type = PrinterType.QL),
    QL_29mm_x4(0x0122, "29mm × 4", "1.1\" × 4", splitCount = 4, type = PrinterType.QL),
    QL_38mm_x4(0x0130, "38mm × 4", "1.4\" × 4", splitCount = 4, type = PrinterType.QL),
    QL_50mm_x4(0x0126, "50mm × 4", "1.9\" × 4", splitCount = 4, type = PrinterType.QL),
    QL_54mm_x4(0x0125, "54mm × 4", "2.1\" × 4", splitCount = 4, type = PrinterType.QL),
    QL_62mm_x4(0x0123, "62mm × 4", "2.4\" × 4", splitCount = 4, type = PrinterType.QL),
    QL_62mmRB_x4(0x0123, "62mm Black/Red × 4", "2.4\" Black/Red × 4", isRedBlack = true, splitCount = 4, type = PrinterType.QL),
    QL_102mm_x4(0x0124, "102mm × 4", "4\" × 4", splitCount = 4, type = PrinterType.QL),
    QL_103mm_x4(0x0131, "103mm × 4", "4.07\" × 4", splitCount = 4, type = PrinterType.QL),
    // PT (39)
    PT_3_5mm(0x0107, "3.5mm", "0.13\"", type = PrinterType.PT),
    /**
     * Plain PT tape IDs overlap the QL range (0x0101 to 0x0107). The entry only resolves correctly
     * when the caller passes PrinterType.PT.
     */
    PT_6mm(0x0101, "6mm", "0.23\"", type = PrinterType.PT),
    PT_9mm(0x0102, "9mm", "0.35\"", type = PrinterType.PT),
    PT_12mm(0x0103, "12mm", "0.47\"", type = PrinterType.PT),
    PT_18mm(0x0104, "18mm", "0.70\"", type = PrinterType.PT),
    PT_24mm(0x0105, "24mm", "0.94\"", type = PrinterType.PT),
    PT_36mm(0x0106, "36mm", "1.4\"", type = PrinterType.PT),
    /**
     * HS entries set isHSe. Their IDs are not in ascending order of width, so code must not infer
     * size from the numeric value of an ID. 0x019F and 0x01A4 also appear in the RD family.
     */
    PT_HS_5_2mm(0x01A4, "HS 5.2mm", "HS 0.20\"", isHSe = true, type = PrinterType.PT),
    PT_HS_5_8mm(0x019F, "HS 5.8mm", "HS 0.23\"", isHSe = true, type = PrinterType.PT),
    PT_HS_8_8mm(0x01A0, "HS 8.8mm", "HS 0.34\"", isHSe = true, type = PrinterType.PT),
    PT_HS_9_0mm(0x01A5, "HS 9.0mm", "HS 0.35\"", isHSe = true, type = PrinterType.PT),
    PT_HS_11_2mm(0x01A6, "HS 11.2mm", "HS 0.44\"", isHSe = true, type = PrinterType.PT),
    PT_HS_11_7mm(0x01A1, "HS 11.7mm", "HS 0.46\"", isHSe = true, type = PrinterType.PT),
    PT_HS_17_7mm(0x01A2, "HS 17.7mm", "HS 0.69\"", isHSe = true, type = PrinterType.PT),
    PT_HS_21_0mm(0x01A7, "HS 21.0mm", "HS 0.82\"", isHSe = true, type = PrinterType.PT),
    PT_HS_23_6mm(0x01A3, "HS 23.6mm", "HS 0.93\"", isHSe = true, type = PrinterType.PT),
    PT_HS_31_0mm(0x01A8, "HS 31.0mm", "HS 1.20\"", isHSe = true, type = PrinterType.PT),

    /**
     * This is the one entry with isFLe set, and it is also die-cut. isFLe and isDiecut are
     * separate flags, so checks for either one include this entry.
     */
    PT_FL_21mm_45mm(0x01BF, "FL 21mm × 45mm", "FL 0.82\" × 1.77\"", isDiecut = true, isFLe = true, type = PrinterType.PT),

    /**
     * SL entries set no flag at all. They are told apart from plain tapes only by ID and by the
     * "SL " prefix in their names.
     */
    PT_SL_24mm(0x01C9, "SL 24mm", "SL 0.94\"", type = PrinterType.PT),
    PT_SL_36mm(0x01CA, "SL 36mm", "SL 1.4\"", type = PrinterType.PT),

    /**
     * PVC names contain a space before "mm" ("2.5 mm"), unlike the other PT names. A name lookup
     * with "PVC Dia 2.5mm" would return null.
     */
    PT_PVC_Dia_2_5mm(0x01AB, "PVC Dia 2.5 mm", "PVC Dia 0.09\"", isPVC = true, type = PrinterType.PT),
    PT_PVC_Dia_3mm(0x01AC, "PVC Dia 3.0 mm", "PVC Dia 0.11\"", isPVC = true, type = PrinterType.PT),
    PT_PVC_Dia_3_5mm(0x01AD, "PVC Dia 3.5 mm", "PVC Dia 0.13\"", isPVC = true, type = PrinterType.PT),
    PT_PVC_Dia_4mm(0x01AE, "PVC Dia 4.0 mm", "PVC Dia 0.15\"", isPVC = true, type = PrinterType.PT),
    PT_PVC_Dia_5mm(0x01AF, "PVC Dia 5.0 mm", "PVC Dia 0.19\"", isPVC = true, type = PrinterType.PT),
    PT_PVC_Dia_6mm(0x01B0, "PVC Dia 6.0 mm", "PVC Dia 0.23\"", isPVC = true, type = PrinterType.PT),
    PT_PVC_Dia_6_5mm(0x01B1, "PVC Dia 6.5 mm", "PVC Dia 0.25\"", isPVC = true, type = PrinterType.PT),

    /**
     * PT split IDs overlap QL split IDs, for example 0x0117 is QL_62mm_x2 under QL. There are no
     * 6mm or 9mm split tapes in this family.
     */
    PT_12mm_x2(0x0117, "12mm × 2", "0.47\" × 2", splitCount = 2, type = PrinterType.PT),
    PT_18mm_x2(0x0118, "18mm × 2", "0.70\" × 2", splitCount = 2, type = PrinterType.PT),
    PT_24mm_x2(0x0119, "24mm × 2", "0.94\" × 2", splitCount = 2, type = PrinterType.PT),
    PT_36mm_x2(0x011A, "36mm × 2", "1.4\" × 2", splitCount = 2, type = PrinterType.PT),
    PT_12mm_x3(0x011D, "12mm × 3", "0.47\" × 3", splitCount = 3, type = PrinterType.PT),
    PT_18mm_x3(0x011E, "18mm × 3", "0.70\" × 3", splitCount = 3, type = PrinterType.PT),
    PT_24mm_x3(0x011F, "24mm × 3", "0.94\" × 3", splitCount = 3, type = PrinterType.PT),
    PT_36mm_x3(0x0120, "36mm × 3", "1.4\" × 3", splitCount = 3, type = PrinterType.PT),
    PT_12mm_x4(0x0123, "12mm × 4", "0.47\" × 4", splitCount = 4, type = PrinterType.PT),
    PT_18mm_x4(0x0124, "18mm × 4", "0.70\" × 4", splitCount = 4, type = PrinterType.PT),
    PT_24mm_x4(0x0125, "24mm × 4", "0.94\" × 4", splitCount = 4, type = PrinterType.PT),
    PT_36mm_x4(0x0126, "36mm × 4", "1.4\" × 4", splitCount = 4, type = PrinterType.PT),
    // VC (5)
    VC_9mm(0x0106, "9mm", "3/8\"", type = PrinterType.VC),
    /**
     * VC inch names use fractions, and VC_50mm uses an approximate form with a parenthesised
     * decimal. Callers matching by inch name need these strings exactly.
     */
    VC_12mm(0x0107, "12mm", "1/2\"", type = PrinterType.VC),
    VC_19mm(0x0108, "19mm", "3/4\"", type = PrinterType.VC),
    VC_25mm(0x0109, "25mm", "1\"", type = PrinterType.VC),
    VC_50mm(0x010A, "50mm", "~2\"(1.97\")", type = PrinterType.VC),
    // RD (25)
    RD_102mm(0x019F, "RD 102mm", "RD 4\"", type = PrinterType.RD),
    /**
     * RD die-cut names use a lowercase "x" between dimensions, not the "×" used by QL and PT. Both
     * names also carry an "RD " prefix.
     */
    RD_102mm_50mm(0x01A3, "RD 102mm x 50mm", "RD 4\" x 2\"", isDiecut = true, type = PrinterType.RD),
    RD_102mm_152mm(0x01A4, "RD 102mm x 152mm", "RD 4\" x 6\"", isDiecut = true, type = PrinterType.RD),
    RD_76mm_26mm(0x01A5, "RD 76mm x 26mm", "RD 3\" x 1\"", isDiecut = true, type = PrinterType.RD),
    RD_51mm_26mm(0x01A6, "RD 51mm x 26mm", "RD 2\" x 1\"", isDiecut = true, type = PrinterType.RD),
    RD_102mm_26mm(0x01A7, "RD 102mm x 26mm", "RD 4\" x 1\"", isDiecut = true, type = PrinterType.RD),
    RD_102mm_76mm(0x01A8, "RD 102mm x 76mm", "RD 4\" x 3\"", isDiecut = true, type = PrinterType.RD),
    RD_102mm_102mm(0x01A9, "RD 102mm x 102mm", "RD 4\" x 4\"", isDiecut = true, type = PrinterType.RD),
    RD_58mm(0x01AA, "RD 58mm", "RD 2.2\"", type = PrinterType.RD),
    RD_50mm_85mm(0x01AB, "RD 50mm x 85mm", "RD 1.9\" x 3.3\"", isDiecut = true, type = PrinterType.RD),
    RD_60mm_92mm(0x01AC, "RD 60mm x 92mm", "RD 2.3\" x 3.6\"", isDiecut = true, type = PrinterType.RD),
    RD_80mm_115mm(0x01AD, "RD 80mm x 115mm", "RD 3.1\" x 4.5\"", isDiecut = true, type = PrinterType.RD),
    RD_55mm_40mm(0x01BE, "RD 55mm x 40mm", "RD 2.1\" x 1.5\"", isDiecut = true, type = PrinterType.RD),
    RD_30mm_30mm(0x01AF, "RD 30mm x 30mm", "RD 1.1\" x 1.1\"", isDiecut = true, type = PrinterType.RD),
    RD_40mm_40mm(0x01B0, "RD 40mm x 40mm", "RD 1.5\" x 1.5\"", isDiecut = true, type = PrinterType.RD),
    RD_40mm_50mm(0x01B1, "RD 40mm x 50mm", "RD 1.5\" x 1.9\"", isDiecut = true, type = PrinterType.RD),
    RD_40mm_60mm(0x01B2, "RD 40mm x 60mm", "RD 1.5\" x 2.3\"", isDiecut = true, type = PrinterType.RD),
    RD_50mm_50mm(0x01B3, "RD 50mm x 30mm", "RD 1.9\" x 1.1\"", isDiecut = true, type = PrinterType.RD),
    RD_60mm_60mm(0x01B5, "RD 60mm x 60mm", "RD 2.3\" x 2.3\"", isDiecut = true, type = PrinterType.RD),
    /**
     * Continuous RD rolls (no isDiecut) carry a single width in their names, such as "RD 57mm".
     */
    RD_57mm(0x01B6, "RD 57mm", "RD 2.25\"", type = PrinterType.RD),
    RD_76mm(0x01B7, "RD 76mm", "RD 2.9\"", type = PrinterType.RD),
    RD_90mm(0x01B8, "RD 90mm", "RD 3.5\"", type = PrinterType.RD),
    RD_80mm(0x01B9, "RD 80mm", "RD 3.15\"", type = PrinterType.RD),
    RD_50mm(0x01BA, "RD 50mm", "RD 1.9\"", type = PrinterType.RD),
    RD_76mm_44mm(0x01BB, "RD 76mm x 44mm", "RD 3.0\" x 1.75\"", isDiecut = true, type = PrinterType.RD);

    /**
     * Both lookups do a linear scan of entries in declaration order. Moving entries changes which
     * one is returned for shared IDs.
     */
    companion object {
        /**
         * Takes a family and a raw media ID. It overloads the generated valueOf(String), so the
         * name-based enum lookup still exists. It returns null when no entry of that family has
         * the ID, and never throws. Example: (QL, 0x0117) returns QL_62mm_x2, never QL_62mmRB_x2.
         */
        fun valueOf(printerType: PrinterType, coreValue: Int): LbxMedia? =
            entries.firstOrNull { it.mediaID == coreValue && it.type == printerType }

        /**
         * Accepts either the metric or the inch display name for a family. The comparison is exact
         * and case-sensitive, with no trimming. An unknown name, or a name from another family,
         * yields null.
         */
        fun valueOfMediaName(printerType: PrinterType, mediaName: String): LbxMedia? =
            entries.firstOrNull {
                // Checking type first keeps identical names in separate families apart. For
                // example, "12mm" resolves to QL_12mm under QL and to PT_12mm under PT.
                it.type == printerType &&
                        (it.mediaNameMM == mediaName || it.mediaNameInch == mediaName)
            }
    }
}
