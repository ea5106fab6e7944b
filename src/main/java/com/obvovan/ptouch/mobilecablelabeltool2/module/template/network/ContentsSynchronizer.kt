/*
 * Fetches the template list for one category from the cloud service at most about once a day and
 * otherwise serves a cached list. The cache is split: preferences hold each category's content IDs
 * and last check date, while the local database holds one EsCloudTemplateInfo row per content.
 * fetchContentList asks needCheckContents first, then either rebuilds the list from the cache or
 * downloads it, stores the rows, and only after that records the date and IDs.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.template.network

import com.obvovan.ptouch.escloud.EsCloudConnection
import com.obvovan.ptouch.mobilecablelabeltool2.extension.diffBetween
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.model.NetworkConnection
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.database.EsCloudTemplateInfo
import java.util.Calendar
import java.util.Date

internal class ContentsSynchronizer {

    private val esCloudConnection = EsCloudConnection()

    /**
     * True when the category has no stored ID list, an empty one, or a check date that cannot be
     * parsed; otherwise true only once diffBetween reports at least one day since the last check.
     */
    private fun needCheckContents(categoryId: String): Boolean {
        // Pass to Get for the First Time
        if (!AppPreferences.Template.ContentList(categoryId).exists || AppPreferences.Template.ContentList(categoryId).value.isEmpty()) {
            return true
        }

        // date format parse
        val checkDate: Date? = try {
            CloudFileManager.dateFormatter.parse(AppPreferences.Template.ContentCheckDate(categoryId).value)
        } catch (e: Throwable) {
            null
        }
        // Get for the First Time
        if (checkDate==null){
            return true
        }

        // Get difference in days between previous acquisition and today
        val diff: Int = Calendar.getInstance().diffBetween(checkDate, Date())
        // Target for acquisition when one day has passed
        return diff >= 1
    }

    suspend fun fetchContentList(
        contentType: CloudFileManager.ContentType,
        paperType: CloudFileManager.PaperType,
        categoryId: String,
        langId: String
    ): List<EsCloudTemplateInfo> {
        // Offline or still fresh: the cache is returned, which is empty if this category was never
        // fetched.
        if (!needCheckContents(categoryId) || (!NetworkConnection.isConnectedNetwork())) {
            return getCachedContents(categoryId)
        }

        EsCloudConnection.isCategoryOrContentsListWithThumnail = false
        // Acquisition of Content List
        val contentsArray = esCloudConnection.getContentList(null,  categoryId, contentType.value, langId, "", paperType.value, "") ?: return getCachedContents(categoryId)
        val templateInfoList = contentsArray.map { content ->
            EsCloudTemplateInfo(
                content.contentId,
                content.displayName,
                content.version,
                "${content.displayName}.lbx",
                CloudFileManager.dateFormatter.format(content.releaseDate)
            )
        }

        try {
            templateInfoList.forEach { templateInfo ->
                CloudFileManager.localDatabase.esCloudTemplateInfoDao().insert(templateInfo)
            }
        } catch (e: Throwable) {
            // A failed insert still returns the downloaded list, but the check date and IDs are
            // left unsaved, so a later call downloads again.
            return templateInfoList
        }

        // Written only after every insert succeeded, so each saved ID has a stored row.
        AppPreferences.Template.ContentCheckDate(categoryId).value = CloudFileManager.dateFormatter.format(Date())
        AppPreferences.Template.ContentList(categoryId).value =
            templateInfoList.map { it.contentId }.toTypedArray()

        return templateInfoList
    }

    private suspend fun getCachedContents(categoryId: String): List<EsCloudTemplateInfo> {
        val cached = mutableListOf<EsCloudTemplateInfo>()
        // IDs without a database row are skipped; the rest keep their saved order.
        AppPreferences.Template.ContentList(categoryId).value.forEach { contentId ->
            CloudFileManager.localDatabase.esCloudTemplateInfoDao().findByContentId(contentId)?.let {
                cached.add(it)
            }
        }
        return cached
    }
}
