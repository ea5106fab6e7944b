/*
 * Builds the template list for a subcategory group from the cloud and hands it to a presenter.
 * setup first fetches the category list, then fetches each subcategory's content list in parallel
 * and turns every entry into a display entity paired with a download job. It delivers the list on
 * the main thread, then downloads template files one at a time. If any file had an update, it
 * refreshes those thumbnails and delivers the same list again. fetchTemplate downloads one
 * template on demand and reports the result through notifyTemplateDidFetch.
 */
package com.obvovan.ptouch.mobilecablelabeltool2.module.templateCategory.contentlist

import com.obvovan.ptouch.lbxfinder.LbxFile
import com.obvovan.ptouch.mobilecablelabeltool2.extension.diffBetween
import com.obvovan.ptouch.mobilecablelabeltool2.model.AppPreferences
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.database.EsCloudTemplateInfo
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.CloudFileManager
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.TemplateCategoryData
import com.obvovan.ptouch.mobilecablelabeltool2.module.template.network.categoryNameData

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplateContentListInteractor : TemplateContentListContracts.Interaction {

    /**
     * Every callback goes through get(), so once the presenter has been collected, results are
     * silently dropped.
     */
    override var presenter: WeakReference<TemplateContentListContracts.InteractionCallback>? = null

    override fun setup(contentListEntity: TemplateContentListEntity) {

        val fetchManager = CloudFileManager()
        val langCode = AppPreferences.AppInfo.currentTemplateLangCode

        // Each call creates its own CloudFileManager and runs its work in that manager's coroutine
        // scope.
        fetchManager.launch {

            val categoryArray = contentListEntity.subCategory.categoryIdArray
            val contentArray = mutableListOf<TemplateContentEntity>()
            val jobArray = mutableListOf<TemplateDownloadJob>()

            // The category list is awaited once, before the per-subcategory fetches. If it is
            // null, or has no matching id, the category and subcategory names fall back to empty
            // strings.
            val categoryList = fetchManager.fetchCategoryListAsync().await()
            val contentsFetchContainer: List<List<Pair<TemplateDownloadJob, TemplateContentEntity>>> =
                categoryArray.map { subCategoryId ->
                    async {

                        val categoryData = categoryList?.firstOrNull { it.categoryId == subCategoryId }?.let { categoryEntity ->
                            categoryEntity.categoryNameData
                        }

                        val contentsResp = fetchManager.fetchContentListAsync(subCategoryId, langCode).await()
                        contentsResp
                            .map { esCloudTemplateInfo: EsCloudTemplateInfo ->
                            val job = TemplateDownloadJob(esCloudTemplateInfo, subCategoryId)

                            val contentEntity = TemplateContentEntity(
                                title = esCloudTemplateInfo.displayName,
                                categoryName = categoryData?.categoryName.orEmpty(),
                                subCategoryName = categoryData?.subCategoryName.orEmpty(),
                                subCategoryId = subCategoryId,
                                contentId = esCloudTemplateInfo.contentId,
                                thumbnail = TemplateThumbnail(
                                    downloadJob = fetchManager.fetchThumbnailImageAsync(
                                        subCategoryId,
                                        esCloudTemplateInfo.displayName,
                                        esCloudTemplateInfo.contentId
                                    )
                                ),
                                releaseDate = runCatching {
                                    CloudFileManager.dateFormatter.parse(esCloudTemplateInfo.releaseDate)
                                }.getOrNull()
                            )
                            job to contentEntity
                        }
                    }
                }.awaitAll()

            for (contentsFetchData: List<Pair<TemplateDownloadJob, TemplateContentEntity>> in contentsFetchContainer) {
                contentsFetchData.forEach {
                    jobArray.add(it.first)
                    contentArray.add(it.second)
                }
                // The whole list built so far is re-sorted after each group is added. When isAll
                // is false, every comparison returns 0 and the stable sort leaves the order
                // unchanged. jobArray is never sorted, so its indexes stop matching contentArray.
                contentArray.sortWith { lhs, rhs ->
                    if (contentListEntity.subCategory.isAll) {
                        compareTemplateContentEntity(lhs, rhs)
                    } else {
                        0
                    }
                }
            }

            // displaying an item list to screen
            withContext(Dispatchers.Main) {
                // The first delivery happens before any template file has been downloaded.
                presenter?.get()?.templateContentDidCreate(contentArray)
            }

            // fetching template files and refreshing thumbnails of updated ones
            var updated = false
            // Files are fetched one after another. A failure in one fetch is caught by runCatching
            // and only skips that job.
            jobArray.forEach { job ->
                runCatching {
                    fetchManager.fetchTemplateFileAsync(job.info, job.categoryId).await()
                }.mapCatching {
                    if (it.hasUpdate) {
                        updated = true
                        // contentArray may have been sorted, so look the entity up by its ids
                        val contentEntity = contentArray.firstOrNull { entity ->
                            entity.contentId == job.info.contentId && entity.subCategoryId == job.categoryId
                        }
                        if (contentEntity != null) {
                            // The new thumbnail replaces the one on the shared entity object, so
                            // the second delivery passes the same list instance with updated
                            // entries.
                            contentEntity.thumbnail = TemplateThumbnail(
                                downloadJob = fetchManager.fetchThumbnailImageAsync(
                                    contentEntity.subCategoryId,
                                    contentEntity.title,
                                    contentEntity.contentId
                                )
                            )
                        }
                    }
                }
            }
            // The list is delivered a second time only when at least one file reported an update.
            if (updated) {
                withContext(Dispatchers.Main) {
                    presenter?.get()?.templateContentDidCreate(contentArray)
                }
            }
        }
    }

    override fun fetchTemplate(entity: TemplateContentEntity) {

        val fetchManager = CloudFileManager()

        val subCategoryId = entity.subCategoryId
        val categoryData = TemplateCategoryData(entity.categoryName, entity.subCategoryName)

        // The category directory is prepared before the coroutine starts. A null result reports a
        // null file without attempting a download.
        val directory = fetchManager.prepareCategoryDirectory(subCategoryId)

        fetchManager.launch {

            if (directory == null) {
                notifyTemplateDidFetch(lbxFile = null, categoryData)
                return@launch
            }

            // Starting the fetch and awaiting it are each wrapped separately, so a failure at
            // either step ends in a null lbxFile rather than an exception.
            val fetchJob = runCatching {
                fetchManager.fetchTemplateFileAsync(entity.contentId, subCategoryId)
            }.getOrNull()
            val resp = runCatching { fetchJob?.await() }.getOrNull()

            notifyTemplateDidFetch(resp?.lbxFile, categoryData)
        }
    }

    private suspend fun notifyTemplateDidFetch(lbxFile: LbxFile?, categoryData: TemplateCategoryData) {
        withContext(Dispatchers.Main) {
            presenter?.get()?.templateDidFetch(lbxFile, categoryData)
        }
    }

    /**
     * Puts new entries ahead of entries that are not new. Example: lhs new and rhs not new gives
     * -1, so lhs sorts first. Two new entries with dates are ordered by diffBetween, and any other
     * pair gives 0.
     */
    fun compareTemplateContentEntity(lhs: TemplateContentEntity, rhs: TemplateContentEntity): Int {
        return when (lhs.isNew to rhs.isNew) {
            true to true -> {
                if (lhs.releaseDate != null && rhs.releaseDate != null) {
                    Calendar.getInstance().diffBetween(lhs.releaseDate, rhs.releaseDate)
                } else {
                    positionNotChange
                }
            }
            true to false -> firstArgumentMoveFront
            false to true -> secondArgumentMoveFront
            false to false -> positionNotChange
            else -> positionNotChange
        }
    }

    /**
     * These follow the Comparator convention: a negative result puts the first argument ahead, and
     * a positive one puts the second ahead.
     */
    companion object {
        private const val positionNotChange = 0
        private const val firstArgumentMoveFront = -1
        private const val secondArgumentMoveFront = 1
    }

    /**
     * Keeps the cloud entry together with the subcategory it was fetched for. The update loop
     * matches entities on both contentId and this id.
     */
    private data class TemplateDownloadJob(
        val info: EsCloudTemplateInfo,
        val categoryId: String
    )
}
