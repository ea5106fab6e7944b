/*
 * Holds the app's persisted settings as a tree of nested objects, grouped by area: printer, print
 * options, template cache, app info, firmware, template categories, help and review requests. Each
 * setting is an AppPreferencesUnit (or EncryptedAppPreferencesUnit) built from a storage key
 * string and a default value, and callers read and write it through value, exists and removeValue.
 * Helper functions combine several units to answer wider questions: the printer's display name and
 * connection state, EULA agreement, the template region taken from a manual choice or the device
 * locale, and whether help tips still need showing. resetAllContentsCache finds template cache
 * entries by key prefix, so the key strings are what identify stored data.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.model

import androidx.preference.PreferenceManager
import com.obvovan.ptouch.lbxfinder.FileSortKey
import com.obvovan.ptouch.mobilecablelabeltool2.extension.isChina
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.LabelWidth
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.PrinterModel
import com.obvovan.ptouch.mobilecablelabeltool2.model.labelsetting.Resolution
import com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory.DisplayTemplateCategoryEntity
import com.obvovan.ptouch.mobilecablelabeltool2.module.mylabel.LbxFileListOrderType
import com.obvovan.ptouch.mobilecablelabeltool2.module.setting.firmupdate.FirmInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateViewItem
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.EsCloudTemplateCategory
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

@Suppress("MemberVisibilityCanBePrivate")
object AppPreferences {

    object Label {
        object Width :
            AppPreferencesUnit<LabelWidth>("Label.LabelWidth", LabelWidth.W12)

        object AlwaysUseZero :
            AppPreferencesUnit<Boolean>("Label.isAlwaysUseZero", false)

        object DefaultFont :
            AppPreferencesUnit<String>("Label.DefaultFont", "Letter Gothic")
    }

    object Printer {
        object Model : AppPreferencesUnit<PrinterModel>("Printer.Model", PrinterModel.defaultPrinter)
        object IpAddress : AppPreferencesUnit<String>("Printer.IpAddress", "")
        object MacAddress : AppPreferencesUnit<String>("Printer.MacAddress", "")
        object BluetoothName : AppPreferencesUnit<String>("PrintOption.BluetoothName", "")
        object WiFiDirect : AppPreferencesUnit<Boolean>("PrintOption.WifiDirect", false)
        object PrinterCacheDate: AppPreferencesUnit<String>("PrintOption.PrinterCacheDate", "")
        object SerialNumber : AppPreferencesUnit<String>("Printer.SerialNumber", "")

        /**
         * For a model in bluetoothModelList, returns the stored Bluetooth name only while an
         * address is stored, and falls back to the model name otherwise. Every other model always
         * gets its model name.
         */
        val printerName: String
            get() = if (Model.value in PrinterModel.bluetoothModelList) {
                if (isConnected()) BluetoothName.value else Model.value.modelName
            } else {
                Model.value.modelName
            }

        /**
         * Treats the printer as connected when either an IP or a MAC address is stored; the
         * Bluetooth name plays no part.
         */
        fun isConnected() = IpAddress.exists || MacAddress.exists

        /**
         * Clears only the connection data (addresses and serial number). Model, BluetoothName and
         * WiFiDirect keep their stored values, so printerName returns the model name once this has
         * run.
         */
        fun disConnect() {
            IpAddress.removeValue()
            SerialNumber.removeValue()
            MacAddress.removeValue()
        }
    }

    object PrintOption {
        object PrintResolution :
                AppPreferencesUnit<Resolution>("PrintOption.PrintResolution", Resolution.Normal)

        object Copies : AppPreferencesUnit<Int>("PrintOption.Copies", 1)

        object EnableHalfCut :
                AppPreferencesUnit<Boolean>("PrintOption.EnableHalfCut", true)

        object EnableCutAtEnd :
                AppPreferencesUnit<Boolean>("PrintOption.EnableCutAtEnd", true)

        object EnableAutoCut :
                AppPreferencesUnit<Boolean>("PrintOption.EnableAutoCut", false)

        object EnableCutPause :
                AppPreferencesUnit<Boolean>("PrintOption.EnableCutPause", false)

        object EnableManualCut :
                AppPreferencesUnit<Boolean>("PrintOption.EnableManualCut", false)

        // 印刷クオリティ優先設定
        object EnablePriorityOnQuality :
            AppPreferencesUnit<Boolean>("PrintOption.PriorityOnQuality", false)

        object EnableResetAfterPrinting :
            AppPreferencesUnit<Boolean>("PrintOption.EnableResetAfterPrinting", true)

        object EnableUseLastPrintCopy :
            AppPreferencesUnit<Boolean>("PrintOption.EnableUseLastPrintCopy", false)
     }

    object Template {
        object CategoryCheckDate : AppPreferencesUnit<String>(
            "Template.CategoryCheckDate", "20200101"
        )

        object CategoryList :
            AppPreferencesUnit<Array<EsCloudTemplateCategory>>(
                "Template.CategoryList", arrayOf()
            )

        /**
         * The key is built from categoryId, so each category gets its own entry; for example,
         * category "abc" maps to "Template.ContentList.abc". resetAllContentsCache depends on this
         * prefix.
         */
        class ContentList(categoryId: String) :
            AppPreferencesUnit<Array<String>>("Template.ContentList.$categoryId", arrayOf())

        class ContentCheckDate(categoryId: String) :
            AppPreferencesUnit<String>("Template.ContentCheckDate.$categoryId", "20200101")

        /**
         * Removes every per-category ContentList and ContentCheckDate entry in one editor pass by
         * matching key prefixes, whatever category ids were used. The trailing dots keep keys such
         * as CategoryList and CategoryCheckDate from matching.
         */
        fun resetAllContentsCache() {
            // The store and the editor the preference units use.
            val editor = AppInfo.TemplateRegion.editor
            AppInfo.TemplateRegion.preferences.all
                .filterKeys { it.startsWith("Template.ContentList.") || it.startsWith("Template.ContentCheckDate.") }
                .forEach { editor.remove(it.key) }
            /**
             * No removal takes effect until the editor is applied; if no key matches, apply runs
             * with nothing to remove.
             */
            editor.apply()
        }
    }

    object AppInfo {
        object SortType :
            AppPreferencesUnit<FileSortKey>("AppInfo.SortKey", FileSortKey.LastModificationDate)

        object EnableSendInformationToBOLAP :
            AppPreferencesUnit<Boolean>("AppInfo.EnableSendInformationToBOLAP", true)

        object NeedsDisplayEULA :
            AppPreferencesUnit<Boolean>("AppInfo.ShowEULA", true)

        object WelcomePageIsShown :
            AppPreferencesUnit<Boolean>("AppInfo.WelcomePageIsShown", false)

        object FirstLaunch :
            AppPreferencesUnit<Boolean>("AppInfo.FirstLaunch", true)

        /**
         * Raising this number makes isEulaAgreed return false for users whose stored EULAVersion
         * is older, until setEulaAgreed(true) runs again.
         */
        private val EULA_VERSION = 1

        /**
         * Starts from the stored NeedsDisplayEULA flag and forces the agreement to be shown in two
         * cases: the stored version differs from EULA_VERSION, or the default locale is China and
         * ChinaAgreementIsShown is false. Example: version 1, NeedsDisplayEULA false and a
         * non-China locale returns true; the same values with a China locale and no China flag
         * return false.
         */
        fun isEulaAgreed(): Boolean {
            var needShowEulaAgreement = NeedsDisplayEULA.value
            // EULAVersion defaults to EULA_VERSION, so with nothing stored this check passes, and
            // the result then rests on NeedsDisplayEULA's default of true.
            if (EULAVersion.value == EULA_VERSION) {
                if (Locale.getDefault().isChina() && !ChinaAgreementIsShown.value) {
                    needShowEulaAgreement = true
                }
            } else {
                needShowEulaAgreement = true
            }
            return !needShowEulaAgreement
        }

        /**
         * A false argument returns early and leaves every stored value unchanged; it does not
         * withdraw an earlier agreement. All three writes are needed so that isEulaAgreed passes
         * in every locale.
         */
        fun setEulaAgreed(isAgreed: Boolean) {
            if (!isAgreed) return
            EULAVersion.value = EULA_VERSION
            NeedsDisplayEULA.value = false
            ChinaAgreementIsShown.value = true
        }

        object ChinaAgreementIsShown : AppPreferencesUnit<Boolean>("AppInfo.ChinaAgreementIsShown", false)
        object EULAVersion : AppPreferencesUnit<Int>("AppInfo.EULAVersion", EULA_VERSION)

        object CurrentCountry : AppPreferencesUnit<String>("AppInfo.CurrentCountry", "")

        /**
         * The default is chosen once, when this object is first used, and inch is picked only when
         * the default locale equals Locale.US exactly.
         */
        object Unit :
            AppPreferencesUnit<LengthUnit>(
                "AppInfo.Unit",
                if (Locale.getDefault() == Locale.US) LengthUnit.inch else LengthUnit.milli
            )

        object OrderType : AppPreferencesUnit<LbxFileListOrderType>("AppInfo.OrderType", LbxFileListOrderType.Descending)

        object SearchKey : AppPreferencesUnit<String>("AppInfo.SearchKey", "")

        object IsSignIn : AppPreferencesUnit<Boolean>("AppInfo.IsSignIn", false)

        object UserName : EncryptedAppPreferencesUnit<String>("AppInfo.UserName", "")

        object Password : EncryptedAppPreferencesUnit<String>("AppInfo.Password", "")

        object KeepFlukeNetworksSignIn : AppPreferencesUnit<Boolean>("AppInfo.KeepFlukeNetworksSignIn", true)

        object BuyLabelCountry : AppPreferencesUnit<String>("AppInfo.BuyLabelCountry", "us")

        object LastSelectedCustomFormName : AppPreferencesUnit<String>("AppInfo.LastSelectedCustomFormName", "")

        object LastSelectedCustomFormFile : AppPreferencesUnit<String>("AppInfo.LastSelectedCustomFormFile", "")

        object CustomFormEnableMap : AppPreferencesUnit<LinkedHashMap<String, Boolean>>("AppInfo.CustomFormEnableMap", linkedMapOf())

        object LabelZoomScale : AppPreferencesUnit<Float>("AppInfo.LabelZoomScale", 1.0F)

        object LastSelectedClipartCategoryIndex : AppPreferencesUnit<Int>("AppInfo.LastSelectedClipartCategoryIndex", 0)

        // 手動で選択したリージョンがなければ端末のロケールから決める
        val currentTemplateLangCode: String
            get() {
                TemplateRegion.value?.templateLangCode?.let { return it }
                val locales = BrApplication.instance.resources.configuration.locales
                if (locales.isEmpty) {
                    return defaultRegion.templateLangCode
                }
                return (Region.valueFromCountry(locales[0].country) ?: defaultRegion).templateLangCode
            }

        /**
         * Returns the manual region's name when one is set, or else the first locale's raw country
         * code, so callers may receive either form. Returns null only when no region is chosen and
         * the locale list is empty.
         */
        val currentRegionName: String?
            get() {
                TemplateRegion.value?.name?.let { return it }
                val locales = BrApplication.instance.resources.configuration.locales
                if (locales.isEmpty) {
                    return null
                }
                return locales[0].country
            }

        private val defaultRegion = Region.GB

        object TemplateRegion : AppPreferencesUnit<Region?>("AppInfo.TemplateRegion", null)

        /**
         * Compares the first locale's country with the one stored by the previous call and stores
         * the new one when it differs, so a second call with an unchanged locale returns false. An
         * empty locale list returns true and leaves CurrentCountry as it was. On a first run the
         * stored "" differs from any non-empty country, so the result is true.
         */
        fun isChangedDefaultRegion(): Boolean {
            with(BrApplication.instance.resources.configuration) {
                val currentCountry = if (locales.isEmpty)
                    return true
                else
                    locales[0].country
                val isChanged = CurrentCountry.value != currentCountry
                // true デバイスのリージョンが変更されたことを記憶する。
                if (isChanged) {
                    CurrentCountry.value = currentCountry
                }

                return isChanged
            }
        }

        /**
         * A null TemplateRegion means no region was picked by hand, and currentTemplateLangCode
         * follows the device locale.
         */
        fun isAutoRegion() = TemplateRegion.value == null

        fun isSupportFluke(): Boolean {
            // Returns false when the resolved language code equals CN's, whether it came from a
            // manual region or from the device locale.
            return currentTemplateLangCode != Region.CN.templateLangCode
        }

        object HasRejectLocationPermission :
            AppPreferencesUnit<Boolean>("AppInfo.HasRejectLocationPermission", false)

        object HasRejectLNearbyDevicePermission :
            AppPreferencesUnit<Boolean>("AppInfo.HasRejectLNearbyDevicePermission", false)

        object HasSendBannerOnLog :
            AppPreferencesUnit<Boolean>("AppInfo.HasSendBannerOnLog", false)

        object HasSendBannerOffLog :
            AppPreferencesUnit<Boolean>("AppInfo.HasSendBannerOffLog", false)

        // 初回ダイアログステータス
        private val MAX_TAP_COUNT = 3

        // 編集画面
        object HasShowEditScreenHelpTips : AppPreferencesUnit<Boolean>("AppInfo.HasShowEditScreenHelpTips", false)
        object ShowEditScreenHelpTipsCount : AppPreferencesUnit<Int>("AppInfo.ShowEditScreenHelpTipsCount", 0)

        /**
         * Example: a count of 2 with the flag false returns true; a count of 3, or the flag set to
         * true, returns false. The other four screen checks below follow the same rule.
         */
        fun isNeedShowEditScreenHelpTipsView(): Boolean {
            return (ShowEditScreenHelpTipsCount.value < MAX_TAP_COUNT &&
                    !HasShowEditScreenHelpTips.value)
        }

        // ホーム画面
        object HasShowHomeScreenHelpTips : AppPreferencesUnit<Boolean>("AppInfo.HasShowHomeScreenHelpTips", false)
        object ShowHomeScreenHelpTipsCount : AppPreferencesUnit<Int>("AppInfo.ShowHomeScreenHelpTipsCount", 0)

        fun isNeedShowHomeScreenHelpTipsView(): Boolean {
            return (ShowHomeScreenHelpTipsCount.value < MAX_TAP_COUNT &&
                    !HasShowHomeScreenHelpTips.value)
        }

        // 変換画面
        object HasShowConvertScreenHelpTips : AppPreferencesUnit<Boolean>("AppInfo.HasShowConvertScreenHelpTips", false)
        object ShowConvertScreenHelpTipsCount : AppPreferencesUnit<Int>("AppInfo.ShowConvertScreenHelpTipsCount", 0)

        fun isNeedShowConvertScreenHelpTipsView(): Boolean {
            return (ShowConvertScreenHelpTipsCount.value < MAX_TAP_COUNT &&
                    !HasShowConvertScreenHelpTips.value)
        }

        // 割り付け画面
        object HasShowAssignScreenHelpTips : AppPreferencesUnit<Boolean>("AppInfo.HasShowAssignScreenHelpTips", false)
        object ShowAssignScreenHelpTipsCount : AppPreferencesUnit<Int>("AppInfo.ShowAssignScreenHelpTipsCount", 0)

        fun isNeedShowAssignScreenHelpTipsView(): Boolean {
            return (ShowAssignScreenHelpTipsCount.value < MAX_TAP_COUNT &&
                    !HasShowAssignScreenHelpTips.value)
        }

        // フィールド画面
        object HasShowFieldScreenHelpTips : AppPreferencesUnit<Boolean>("AppInfo.HasShowFieldScreenHelpTips", false)
        object ShowFieldScreenHelpTipsCount : AppPreferencesUnit<Int>("AppInfo.ShowFieldScreenHelpTipsCount", 0)

        fun isNeedShowFieldScreenHelpTipsView(): Boolean {
            return (ShowFieldScreenHelpTipsCount.value < MAX_TAP_COUNT &&
                    !HasShowFieldScreenHelpTips.value)
        }
    }

    object FirmUpdate {
        /**
         * The default is an empty concurrent map nested two levels deep; what the outer and inner
         * string keys stand for is decided by the code that fills it.
         */
        object FirmInfoList :
            AppPreferencesUnit<ConcurrentHashMap<String, ConcurrentHashMap<String, FirmInfo>>>(
                "FirmUpdate.FirmInfoList", ConcurrentHashMap()
            )
        object CurrentDeviceFirmDestinationMap :
            AppPreferencesUnit<ConcurrentHashMap<String, String>>(
                "FirmUpdate.CurrentDeviceFirmDestinationMap", ConcurrentHashMap()
            )

        object ServiceFirmInfoCacheDate :
            AppPreferencesUnit<ConcurrentHashMap<String, String>>(
                "FirmUpdate.ServiceFirmInfoCacheDate", ConcurrentHashMap()
            )
    }

    object EditTemplateCategory {
        /**
         * The default lists every TemplateViewItem case, in the order getAllCases returns them,
         * each wrapped with the flag set to true.
         */
        object CategoryListState : AppPreferencesUnit<ArrayList<DisplayTemplateCategoryEntity>>(
            "EditTemplateCategory.CategoryListState", ArrayList(TemplateViewItem.getAllCases()
                .map { DisplayTemplateCategoryEntity(it, true) })
        )
    }

    object Help {
        object DownLoadHelpJsonData :
            AppPreferencesUnit<String>("Help.DownLoadHelpJsonData", "")
    }

    object ReviewRequest {
        object PrintCount :
            AppPreferencesUnit<Int>("ReviewRequest.PrintCount", 0)
    }
}
