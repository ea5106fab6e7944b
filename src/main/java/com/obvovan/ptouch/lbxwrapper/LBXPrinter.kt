/*
 * Maps each supported printer model to a display name, a numeric printer id and a PrinterType, and
 * lets callers find a model by id or by name. All entries share one lazily created Lbx held in the
 * companion object. Reading mediaList on any entry first switches that shared instance to the
 * entry and then asks it for media. Because the instance is shared, a mediaList read leaves it set
 * to the last printer read, so code that depends on its current printer must call changePrinter
 * again afterwards. Lookups scan entries in declaration order and return the first match or null.
 */
package com.obvovan.ptouch.lbxwrapper

/**
 * printerId is not unique across entries, so an id cannot always map back to the constant it came
 * from; the modelName strings listed here are all distinct.
 */
enum class LBXPrinter(val modelName: String, val printerId: Int, val type: PrinterType) {
    QL_580N("Brother QL-580N", 0x3334, PrinterType.QL),
    QL_710W("Brother QL-710W", 0x3634, PrinterType.QL),
    QL_720NW("Brother QL-720NW", 0x3734, PrinterType.QL),
    QL_800("Brother QL-800", 0x3834, PrinterType.QL),
    QL_810W("Brother QL-810W", 0x3934, PrinterType.QL),
    QL_820NWB("Brother QL-820NWB", 0x4134, PrinterType.QL),
    QL_1100("Brother QL-1100", 0x4334, PrinterType.QL),
    QL_1110NWB("Brother QL-1110NWB", 0x4434, PrinterType.QL),
    QL_1115NWB("Brother QL-1115NWB", 0x4534, PrinterType.QL),
    PT_E310BT("Brother PT-E310BT", 0x7d30, PrinterType.PT),
    PT_E560BT("Brother PT-E560BT", 0x7f30, PrinterType.PT),
    PT_E720BT("Brother PT-E720BT", 0x8130, PrinterType.PT),
    PT_E920BT("Brother PT-E920BT", 0x8230, PrinterType.PT),

    PT_P750W("Brother PT-P750W", 0x6830, PrinterType.PT),
    PT_E550W("Brother PT-E550W", 0x6630, PrinterType.PT),
    PT_E850TKW("Brother PT-E850TKW", 0x6D30, PrinterType.PT),
    PT_E800W("Brother PT-E800W", 0x7430, PrinterType.PT),
    PT_D800W("Brother PT-D800W", 0x6E30, PrinterType.PT),
    PT_P900W("Brother PT-P900W", 0x6F30, PrinterType.PT),
    PT_P950NW("Brother PT-P950NW", 0x7030, PrinterType.PT),
    PT_P300BT("Brother PT-P300BT", 0x7230, PrinterType.PT),
    /**
     * Shares 0x7230 with PT_P300BT above, so getPrinterFromId(0x7230) always yields PT_P300BT and
     * never this entry; only getPrinterFromName reaches it.
     */
    PT_P300BTz("Brother PT-P300BTz", 0x7230, PrinterType.PT),
    PT_P710BT("Brother PT-P710BT", 0x7630, PrinterType.PT),
    PT_P715EBT("Brother PT-P715eBT", 0x7730, PrinterType.PT),
    PT_P910BT("Brother PT-P910BT", 0x7830, PrinterType.PT),
    PT_N25BT("Brother PT-N25BT", 0x3041, PrinterType.PT),

    PJ_883("Brother PJ-883NWB", 0x4736, PrinterType.PJ),
    PJ_863("Brother PJ-863NWB", 0x4636, PrinterType.PJ),
    PJ_862("Brother PJ-862NWB", 0x4536, PrinterType.PJ),

    VC_500W("Brother VC-500W", 0x3142, PrinterType.VC),

    RJ_3150("Brother RJ-3150", 0x3437, PrinterType.RD),
    RJ_2030("Brother RJ-2030", 0x3637, PrinterType.RD),
    RJ_2050("Brother RJ-2050", 0x3737, PrinterType.RD),
    RJ_2140("Brother RJ-2140", 0x3837, PrinterType.RD),
    RJ_2150("Brother RJ-2150", 0x3937, PrinterType.RD),
    RJ_3150Ai("Brother RJ-3150Ai", 0x4237, PrinterType.RD),
    RJ_4230B("Brother RJ-4230B", 0x4337, PrinterType.RD),
    RJ_4250WB("Brother RJ-4250WB", 0x4437, PrinterType.RD),
    RJ_3230B("Brother RJ-3230B", 0x4537, PrinterType.RD),
    RJ_3250WB("Brother RJ-3250WB", 0x4637, PrinterType.RD),

    TD_2020("Brother TD-2020", 0x3335, PrinterType.RD),
    TD_2120N("Brother TD-2120N", 0x3535, PrinterType.RD),
    TD_2125N("Brother TD-2125N", 0x4535, PrinterType.RD),
    TD_2125NWB("Brother TD-2125NWB", 0x4635, PrinterType.RD),
    TD_2130N("Brother TD-2130N", 0x3635, PrinterType.RD),
    TD_2135N("Brother TD-2135N", 0x4735, PrinterType.RD),
    TD_2135NWB("Brother TD-2135NWB", 0x4835, PrinterType.RD),
    TD_2320D_203("Brother TD-2320D_203", 0x5635, PrinterType.RD),
    TD_2320D_300("Brother TD-2320D_300", 0x5735, PrinterType.RD),
    TD_2320DF_203("Brother TD-2320DF_203", 0x5835, PrinterType.RD),
    TD_2320DF_300("Brother TD-2320DF_300", 0x5935, PrinterType.RD),
    TD_2320DSA_203("Brother TD-2320DSA_203", 0x5a35, PrinterType.RD),
    TD_2320DSA_300("Brother TD-2320DSA_300", 0x6135, PrinterType.RD),
    TD_2350D_203("Brother TD-2350D_203", 0x6235, PrinterType.RD),
    TD_2350D_300("Brother TD-2350D_300", 0x6335, PrinterType.RD),
    TD_2350DF_203("Brother TD-2350DF_203", 0x6435, PrinterType.RD),
    TD_2350DF_300("Brother TD-2350DF_300", 0x6535, PrinterType.RD),
    TD_2350DSA_203("Brother TD-2350DSA_203", 0x6635, PrinterType.RD),
    TD_2350DSA_300("Brother TD-2350DSA_300", 0x6735, PrinterType.RD),
    TD_2350DFSA_203("Brother TD-2350DFSA_203", 0x6835, PrinterType.RD),
    TD_2350DFSA_300("Brother TD-2350DFSA_300", 0x6935, PrinterType.RD),
    TD_4410D("Brother TD-4410D", 0x3735, PrinterType.RD),
    TD_4420DN("Brother TD-4420DN", 0x3835, PrinterType.RD),
    TD_4520DN("Brother TD-4520DN", 0x4135, PrinterType.RD),
    TD_4550DNWB("Brother TD-4550DNWB", 0x4235, PrinterType.RD),

    MW_170("Brother MW-170", 0x3832, PrinterType.MW),
    MW_270("Brother MW-270", 0x3932, PrinterType.MW);

    /*
        ==================== Lbx Instance ====================
    */
    val mediaList: List<LbxMedia>
        get() {
            // The switch must come before getMediaList, because the list is read from whatever
            // printer the shared instance currently holds. Without it, the media of a previously
            // selected model would be returned.
            lbx.changePrinter(this)
            return lbx.getMediaList()
        }

    /*
        ==================== Companion(static) Methods ====================
    */
    companion object {
        /**
         * Built on first access, which may be the first mediaList read, and then reused by every
         * entry. A plain by lazy initializer is synchronized, so only one instance is created even
         * under concurrent first access.
         */
        val lbx: Lbx by lazy { Lbx() }

        /**
         * Linear scan over values() that returns null for an id no entry carries; for example,
         * 0x3734 gives QL_720NW.
         */
        fun getPrinterFromId(printerId: Int) = values().firstOrNull { it.printerId == printerId }
        /**
         * Matches the full modelName string exactly and case-sensitively. Passing a constant name
         * such as "QL_800" returns null.
         */
        fun getPrinterFromName(modelName: String) = values().firstOrNull { it.modelName == modelName }
    }
}
