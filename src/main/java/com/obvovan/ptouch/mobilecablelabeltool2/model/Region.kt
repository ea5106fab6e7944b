/*
 * Maps each supported country code to a three-letter template language code, and looks regions up
 * by code, by localized country name or by language code.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import java.text.Collator
import java.util.Locale

enum class Region(val templateLangCode: String) {
    HK("ZHH"),
    IN("ENN"),
    ID("IND"),
    KR("KOR"),
    MY("ENM"),
    PH("ENP"),
    SG("ENE"),
    ZA("ENS"),
    TW("CHT"),
    TH("THA"),
    VN("VIT"),
    CN("CHS"),
    AT("DEA"),
    BE("FRB"),
    BG("BGR"),
    HR("HRV"),
    CZ("CSY"),
    DK("DAN"),
    EE("ETI"),
    FI("FIN"),
    FR("FRA"),
    DE("DEU"),
    HU("HUN"),
    IE("ENI"),
    IT("ITA"),
    LV("LVI"),
    LT("LTH"),
    NL("NLD"),
    NO("NOR"),
    PL("PLK"),
    PT("PTG"),
    RO("ROM"),
    RU("RUS"),
    TR("TRK"),
    AE("ARU"),
    SK("SKY"),
    SI("SLV"),
    ES("ESP"),
    SE("SVE"),
    CH("DES"),
    GB("ENG"),
    JP("JPN"),
    AR("ESS"),
    BR("PTB"),
    CL("ESL"),
    MX("ESM"),
    PE("ESR"),
    CA("FRC"),
    US("ENU");

    /**
     * The when covers every entry with no else branch, so adding a region fails to compile until
     * it is placed here.
     */
    fun isSupportHelp(): Boolean {
        return when (this) {
            AT, BE, BG, HR, CZ, DK, EE, FI,
            FR, DE, HU, IE, IT, LV, LT, NL,
            NO, PL, PT, RO, RU, SK, SI, ES,
            SE, CH, GB, JP, US -> {
                return true
            }
            HK, IN, ID, KR, MY, PH, SG, ZA,
            TW, TH, CN, TR, AE, AR, BR, CL,
            MX, PE, CA -> {
                return false
            }
            VN -> {
                return false
            }
        }
    }

    companion object {
        fun valueFromCountry(country: String): Region? {
            return values().find { it.name == country }
        }

        /**
         * The name is compared in the device's current locale, so a name saved under another
         * locale finds no match and gives null.
         */
        fun valueFromDisplayCountry(displayCountry: String): Region? {
            return values().find { Locale("", it.name).displayCountry == displayCountry }
        }

        /**
         * An unknown code falls back to GB instead of null.
         */
        fun valueFromLangCode(langCode: String): Region {
            return values().find { it.templateLangCode == langCode } ?: GB
        }

        /**
         * PRIMARY strength ignores case and accents when ordering. The result holds display names,
         * not regions; valueFromDisplayCountry maps a chosen name back.
         */
        fun sortedLocalizedRegions(): List<String> {
            return values().map { Locale("", it.name).displayCountry }
                .sortedWith(Collator.getInstance().apply { strength = Collator.PRIMARY })
        }
    }
}
