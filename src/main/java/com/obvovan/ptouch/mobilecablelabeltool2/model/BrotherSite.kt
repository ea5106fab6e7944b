/*
 * Builds the two redirect-service URLs the app opens in a browser: one for the support site and
 * one for buying labels. Neither function keeps any state. Each call reads the current printer
 * model and label width from AppPreferences and the locale from the JVM default. The result is the
 * base URL followed by a redirect type and a fixed sequence of query parameters.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.LabelWidth

import java.util.Locale

object BrotherSite {

    /**
     * A getter rather than a stored value, so ServerKeys.serviceHost is called again on every
     * access and each URL built uses the host current at that moment.
     */
    private val REDIRECT_SITE_BASE_URL get() = ServerKeys.serviceHost("redirect", "https://update.brother.co.jp") + "/device/redirect.aspx?redirecttype="
    /**
     * Trailing query parameters, appended only to the support URL.
     */
    private const val SUPPORT_SITE_SUFFIX_URL = "&c=0&m=0&y=0&k=0"
    /**
     * Redirect types: "1" selects the label purchase page and "2" selects the support site.
     */
    private const val TYPE_BUY_LABEL = "1"
    private const val TYPE_SUPPORT_SITE = "2"
    private const val PARAM_COUNTRY = "&country="
    private const val PARAM_LANG = "&lang="
    private const val PARAM_DEVICE = "&device="
    private const val PARAM_OS = "&os="
    private const val OS_ANDROID = "Android"
    private const val PARAM_MODEL = "&model="
    private const val PARAM_MEDIA_SIZE = "&media_size="
    private const val PARAM_MEDIA_COLOR = "&media_color="
    private const val PARAM_MEDIA_TYPE = "&media_type="
    private const val APP_PLT = "PLT"
    private const val PARAM_APP = "&app="
    private const val MEDIA_COLOR_DEFAULT = "BlackOnWhite"
    private const val MEDIA_TYPE_NORMAL = "Normal"
    private const val MEDIA_TYPE_MASKING = "Masking"
    private const val MEDIA_TYPE_PREMIUM = "Premium"
    private const val MEDIA_TYPE_SATIN = "Satin"
    private const val MEDIA_TYPE_STENCIL = "Stencil"
    private const val MEDIA_TYPE_FABRIC = "Fabric"
    private const val MEDIA_TYPE_FLEXIBLE = "Flexible"
    private const val MEDIA_TYPE_SELF_LAMINATED = "SelfLaminated"
    private const val MEDIA_TYPE_TUBE = "Tube"


    /**
     * The device code is the model id in hex followed by the series id in hex, with no padding.
     * For example, model id 32 and series id 1 give "20" + "1" = "201".
     */
    fun getSupportURL(): String {

        // Device code: model id in hex followed by series id in hex
        var device = Integer.toHexString(AppPreferences.Printer.Model.value.spec.mModelId) + Integer.toHexString(AppPreferences.Printer.Model.value.spec.mSeriesId)
        // Lowercasing with Locale.ENGLISH makes the result the same whatever the device language
        // is.
        var country = Locale.getDefault().country.lowercase(Locale.ENGLISH)
        // A language-only locale has an empty country code, so "us" is sent instead.
        if(country == "") country = "us"
        var lang = Locale.getDefault().language

        return REDIRECT_SITE_BASE_URL +
                TYPE_SUPPORT_SITE +
                PARAM_COUNTRY + country +
                PARAM_LANG + lang +
                PARAM_DEVICE + device +
                PARAM_OS + OS_ANDROID +
                SUPPORT_SITE_SUFFIX_URL
    }

    /**
     * The country comes from the label template region, not the device locale. The language still
     * comes from the device locale, and the media size and type are derived from the selected
     * label width.
     */
    fun getBuyLabelURL(): String {

        val templateLangCode = AppPreferences.AppInfo.currentTemplateLangCode

        // Region follows the label template region, falling back to the template language.
        val region = AppPreferences.AppInfo.TemplateRegion.value?.name ?: Region.valueFromLangCode(templateLangCode).name

        val lang = Locale.getDefault().language

        val model = AppPreferences.Printer.Model.value.modelName

        val mediaSize = getMediaSize()
        // Media colour is always the fixed default; only the size and type vary with the label
        // width.
        val mediaType : String = getMediaType(dstLabelType = AppPreferences.Label.Width.value)

        return REDIRECT_SITE_BASE_URL +
                TYPE_BUY_LABEL +
                PARAM_COUNTRY + region.lowercase(Locale.ENGLISH) +
                PARAM_LANG + lang +
                PARAM_MODEL + model +
                PARAM_OS + OS_ANDROID +
                PARAM_MEDIA_SIZE + mediaSize +
                PARAM_MEDIA_COLOR + MEDIA_COLOR_DEFAULT +
                PARAM_MEDIA_TYPE + mediaType +
                PARAM_APP + APP_PLT
    }
    /**
     * Every listed width maps to Normal. The when is used as an expression without an else branch,
     * so it must cover every LabelWidth case, and a new width will not compile until it is mapped
     * here.
     */
    private fun getMediaType(dstLabelType:LabelWidth) : String{
        return when(dstLabelType){
            LabelWidth.W3_5,
            LabelWidth.W6,
            LabelWidth.W9,
            LabelWidth.W12,
            LabelWidth.W18,
            LabelWidth.W24,
            LabelWidth.W36,
            LabelWidth.HS3_W5,
            LabelWidth.HS_W6,
            LabelWidth.HS_W9,
            LabelWidth.HS3_W9,
            LabelWidth.HS3_W11,
            LabelWidth.HS_W12,
            LabelWidth.HS_W18,
            LabelWidth.HS3_W21,
            LabelWidth.HS_W24,
            LabelWidth.HS3_W31,
            LabelWidth.FL_W21_45,
            LabelWidth.SL_24,
            LabelWidth.SL_36,
            LabelWidth.PVC_W2_5,
            LabelWidth.PVC_W3,
            LabelWidth.PVC_W3_5,
            LabelWidth.PVC_W4,
            LabelWidth.PVC_W5,
            LabelWidth.PVC_W6,
            LabelWidth.PVC_W6_5 -> MEDIA_TYPE_NORMAL
        }
    }
    /**
     * PT models get a space before each "mm". For example, "FL21mm×45mm" becomes "FL21 mm×45 mm"
     * and then "FL21 mm x 45 mm". Other models drop all spaces, so "21 mm×45 mm" becomes "21mm x
     * 45mm".
     */
    private fun getMediaSize(): String {
        val labelType = AppPreferences.Label.Width.value
        val model = AppPreferences.Printer.Model.value.modelName

        return if (model.startsWith("PT"))
        {
            // Insert a space before the "mm" unit.
            labelType.coreValue.mediaNameMM.replace("mm", " mm")
                .run {
                    // Wide Die-Cut Tape.
                    if (this.startsWith("FL")) this.replace("mm\u00D7", "mm x ") else this
                }
        } else {
            // Strip spaces and write the size separator as " x ".
            labelType.coreValue.mediaNameMM.replace(" ", "").replace("mm\u00D7", "mm x ")
        }
    }

}
