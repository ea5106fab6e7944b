/*
 * Saves the edited category list to preferences and, once per install state, logs a display-banner
 * event when the banner row is unchecked. The HasSendBannerOffLog flag ties the two together: it
 * is read before logging and set after, so later saves skip the event.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.edittemplatecategory

import com.obvovan.ptouch.bolap.DisplayBannerEventInfo
import com.obvovan.ptouch.bolap.EventLogger
import com.obvovan.ptouch.mobilecablelabeltool2.extension.BolapEventInfoSendable
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.TemplateViewItem

import java.lang.ref.WeakReference

class EditTemplateCategoryInteractor : EditTemplateCategoryContracts.Interaction, BolapEventInfoSendable {

    override var presenter: WeakReference<EditTemplateCategoryContracts.InteractionCallback>? = null

    override fun setup() {}

    /**
     * Stores an ArrayList built from the list, so later changes to the caller's list do not change
     * the stored one, then checks the banner log.
     */
    override fun saveCategoryListState(list: List<DisplayTemplateCategoryEntity>) {
        AppPreferences.EditTemplateCategory.CategoryListState.value = ArrayList(list)
        sendBannerOffLogIfNeeded(list)
    }

    private fun sendBannerOffLogIfNeeded(list: List<DisplayTemplateCategoryEntity>) {
        // Only the first Banner entry counts. For example, a list of Category then Banner with
        // isAvailable false stores an event with false and sets the flag, while a checked banner
        // or a list with no banner logs nothing and leaves the flag unset.
        if (!AppPreferences.AppInfo.HasSendBannerOffLog.value) {
            val entity = list.firstOrNull {
                (it.viewItem is TemplateViewItem.Banner)
            }
            if (entity != null && !entity.isAvailable) {
                EventLogger.storeDisplayBannerEvent(
                    AppPreferences.Printer.extractDeviceEventInfo(),
                    DisplayBannerEventInfo(false)
                )
                AppPreferences.AppInfo.HasSendBannerOffLog.value = true
            }
        }
    }
}
